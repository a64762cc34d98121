package com.ixberel.media17.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class Ciphertext {
    private Ciphertext(){}

    public static void registerAllExtensions (ExtensionRegistryLite extensionRegistryLite) {
    }

    public interface CipherResOrBuilder extends MessageLiteOrBuilder {
        String getData();

        ByteString getDataBytes();

        MessageLite getDefaultInstanceForType();

        boolean isInitialized();
    }

    public static final class CipherRes extends GeneratedMessageLite<CipherRes, CipherRes.Builder> implements CipherResOrBuilder{

        public static final int DATA_FIELD_NUMBER = 1;
        private static final CipherRes DEFAULT_INSTANCE;
        private static volatile Parser<CipherRes> PARSER;
        private String data_ = "";

        private CipherRes(){}

        private void clearData() {
            this.data_ = getDefaultInstance().getData();
        }

        public static CipherRes getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static CipherRes parseDelimitedFrom(InputStream inputStream) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static CipherRes parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return (CipherRes) parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        public static Parser<CipherRes> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setData(String str) {
            str.getClass();
            this.data_ = str;
        }

        private void setDataBytes(ByteString byteString) {
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.data_ = byteString.toStringUtf8();
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new CipherRes();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    Object[] objArr = {"data_"};
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0208", objArr);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<CipherRes> parser = PARSER;
                    if (parser == null) {
                        synchronized (CipherRes.class) {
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

        public String getData(){
            return this.data_;
        }

        public ByteString getDataBytes() {
            return ByteString.copyFromUtf8(this.data_);
        }

        public static Builder newBuilder(CipherRes cipherRes) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(cipherRes);
        }

        public static CipherRes parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static CipherRes parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (CipherRes) parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
        }

        public static CipherRes parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return (CipherRes) parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static CipherRes parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (CipherRes) parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        public static CipherRes parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            return (CipherRes) parseFrom(DEFAULT_INSTANCE, bArr);
        }

        public static CipherRes parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (CipherRes) parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
        }

        public static CipherRes parseFrom(InputStream inputStream) throws IOException {
            return (CipherRes) parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static CipherRes parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (CipherRes) parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        static {
            CipherRes cipherRes = new CipherRes();
            DEFAULT_INSTANCE = cipherRes;
            GeneratedMessageLite.registerDefaultInstance(CipherRes.class, cipherRes);
        }

        public static CipherRes parseFrom(CodedInputStream codedInputStream) throws IOException {
            return (CipherRes) parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static CipherRes parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (CipherRes) parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<CipherRes, Builder> implements CipherResOrBuilder {
            private Builder() {
                super(CipherRes.DEFAULT_INSTANCE);
            }

            public Builder clearData() {
                copyOnWrite();
                ((CipherRes) this.instance).clearData();
                return this;
            }

            public String getData() {
                return ((CipherRes) this.instance).getData();
            }

            public ByteString getDataBytes() {
                return ((CipherRes) this.instance).getDataBytes();
            }

            public Builder setData(String str) {
                copyOnWrite();
                ((CipherRes) this.instance).setData(str);
                return this;
            }

            public Builder setDataBytes(ByteString byteString) {
                copyOnWrite();
                ((CipherRes) this.instance).setDataBytes(byteString);
                return this;
            }
        }
    }

}
