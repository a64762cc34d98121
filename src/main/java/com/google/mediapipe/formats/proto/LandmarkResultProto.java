package com.google.mediapipe.formats.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class LandmarkResultProto {
    
    private LandmarkResultProto() {
    }

    public interface LandmarkResultOrBuilder extends MessageLiteOrBuilder {
    }

    public static final class LandmarkResult extends GeneratedMessageLite<LandmarkResult, LandmarkResult.Builder> implements LandmarkResultOrBuilder {
        public static final int FACE_FIELD_NUMBER = 1;
        public static final int POSE_WORLD_FIELD_NUMBER = 2;
        public static final int POSE_FIELD_NUMBER = 3;
        public static final int LEFT_HAND_FIELD_NUMBER = 4;
        public static final int RIGHT_HAND_FIELD_NUMBER = 5;
        private static final LandmarkResult DEFAULT_INSTANCE;
        private static volatile Parser<LandmarkResult> PARSER;
        private int bitField0_;
        private LandmarkProto.NormalizedLandmarkList face_;
        private LandmarkProto.LandmarkList poseWorld_;
        private LandmarkProto.NormalizedLandmarkList pose_;
        private LandmarkProto.NormalizedLandmarkList leftHand_;
        private LandmarkProto.NormalizedLandmarkList rightHand_;

        private LandmarkResult() {
        }

        public boolean hasFace() {
            return (this.bitField0_ & 1) != 0;
        }

        public LandmarkProto.NormalizedLandmarkList getFace() {
            return this.face_ == null ? LandmarkProto.NormalizedLandmarkList.getDefaultInstance() : this.face_;
        }

        private void setFace(LandmarkProto.NormalizedLandmarkList value) {
            value.getClass();
            this.face_ = value;
            this.bitField0_ |= 1;
        }

        private void mergeFace(LandmarkProto.NormalizedLandmarkList value) {
            value.getClass();
            if (this.face_ != null && this.face_ != LandmarkProto.NormalizedLandmarkList.getDefaultInstance()) {
                this.face_ = LandmarkProto.NormalizedLandmarkList.newBuilder(this.face_).mergeFrom(value).buildPartial();
            } else {
                this.face_ = value;
            }

            this.bitField0_ |= 1;
        }

        private void clearFace() {
            this.face_ = null;
            this.bitField0_ &= -2;
        }

        public boolean hasPoseWorld() {
            return (this.bitField0_ & 2) != 0;
        }

        public LandmarkProto.LandmarkList getPoseWorld() {
            return this.poseWorld_ == null ? LandmarkProto.LandmarkList.getDefaultInstance() : this.poseWorld_;
        }

        private void setPoseWorld(LandmarkProto.LandmarkList value) {
            value.getClass();
            this.poseWorld_ = value;
            this.bitField0_ |= 2;
        }

        private void mergePoseWorld(LandmarkProto.LandmarkList value) {
            value.getClass();
            if (this.poseWorld_ != null && this.poseWorld_ != LandmarkProto.LandmarkList.getDefaultInstance()) {
                this.poseWorld_ = LandmarkProto.LandmarkList.newBuilder(this.poseWorld_).mergeFrom(value).buildPartial();
            } else {
                this.poseWorld_ = value;
            }

            this.bitField0_ |= 2;
        }

        private void clearPoseWorld() {
            this.poseWorld_ = null;
            this.bitField0_ &= -3;
        }

        public boolean hasPose() {
            return (this.bitField0_ & 4) != 0;
        }

        public LandmarkProto.NormalizedLandmarkList getPose() {
            return this.pose_ == null ? LandmarkProto.NormalizedLandmarkList.getDefaultInstance() : this.pose_;
        }

        private void setPose(LandmarkProto.NormalizedLandmarkList value) {
            value.getClass();
            this.pose_ = value;
            this.bitField0_ |= 4;
        }

        private void mergePose(LandmarkProto.NormalizedLandmarkList value) {
            value.getClass();
            if (this.pose_ != null && this.pose_ != LandmarkProto.NormalizedLandmarkList.getDefaultInstance()) {
                this.pose_ = LandmarkProto.NormalizedLandmarkList.newBuilder(this.pose_).mergeFrom(value).buildPartial();
            } else {
                this.pose_ = value;
            }

            this.bitField0_ |= 4;
        }

        private void clearPose() {
            this.pose_ = null;
            this.bitField0_ &= -5;
        }

        public boolean hasLeftHand() {
            return (this.bitField0_ & 8) != 0;
        }

        public LandmarkProto.NormalizedLandmarkList getLeftHand() {
            return this.leftHand_ == null ? LandmarkProto.NormalizedLandmarkList.getDefaultInstance() : this.leftHand_;
        }

        private void setLeftHand(LandmarkProto.NormalizedLandmarkList value) {
            value.getClass();
            this.leftHand_ = value;
            this.bitField0_ |= 8;
        }

        private void mergeLeftHand(LandmarkProto.NormalizedLandmarkList value) {
            value.getClass();
            if (this.leftHand_ != null && this.leftHand_ != LandmarkProto.NormalizedLandmarkList.getDefaultInstance()) {
                this.leftHand_ = LandmarkProto.NormalizedLandmarkList.newBuilder(this.leftHand_).mergeFrom(value).buildPartial();
            } else {
                this.leftHand_ = value;
            }

            this.bitField0_ |= 8;
        }

        private void clearLeftHand() {
            this.leftHand_ = null;
            this.bitField0_ &= -9;
        }

        public boolean hasRightHand() {
            return (this.bitField0_ & 16) != 0;
        }

        public LandmarkProto.NormalizedLandmarkList getRightHand() {
            return this.rightHand_ == null ? LandmarkProto.NormalizedLandmarkList.getDefaultInstance() : this.rightHand_;
        }

        private void setRightHand(LandmarkProto.NormalizedLandmarkList value) {
            value.getClass();
            this.rightHand_ = value;
            this.bitField0_ |= 16;
        }

        private void mergeRightHand(LandmarkProto.NormalizedLandmarkList value) {
            value.getClass();
            if (this.rightHand_ != null && this.rightHand_ != LandmarkProto.NormalizedLandmarkList.getDefaultInstance()) {
                this.rightHand_ = LandmarkProto.NormalizedLandmarkList.newBuilder(this.rightHand_).mergeFrom(value).buildPartial();
            } else {
                this.rightHand_ = value;
            }

            this.bitField0_ |= 16;
        }

        private void clearRightHand() {
            this.rightHand_ = null;
            this.bitField0_ &= -17;
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new LandmarkResult();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    Object[] objects = new Object[]{"bitField0_", "face_", "poseWorld_", "pose_", "leftHand_", "rightHand_"};
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0005\u0000\u0001\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u1009\u0000\u0002\u1009\u0001\u0003\u1009\u0002\u0004\u1009\u0003\u0005\u1009\u0004", objects);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser parser = PARSER;
                    if (parser == null) {
                        synchronized (LandmarkResult.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }

                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static LandmarkResult getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<LandmarkResult> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(LandmarkResult prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static LandmarkResult parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static LandmarkResult parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static LandmarkResult parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static LandmarkResult parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static LandmarkResult parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static LandmarkResult parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static LandmarkResult parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static LandmarkResult parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static LandmarkResult parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static LandmarkResult parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static LandmarkResult parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static LandmarkResult parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        static {
            DEFAULT_INSTANCE = new LandmarkResult();
            GeneratedMessageLite.registerDefaultInstance(LandmarkResult.class, DEFAULT_INSTANCE);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<LandmarkResult, Builder> implements LandmarkResultOrBuilder {
            private Builder() {
                super(LandmarkResult.DEFAULT_INSTANCE);
            }
        }
    }
}
