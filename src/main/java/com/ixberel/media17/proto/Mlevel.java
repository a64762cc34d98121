package com.ixberel.media17.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import java.nio.ByteBuffer;

public final class Mlevel {
  private Mlevel() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  public static final class Overview extends
      com.google.protobuf.GeneratedMessageLite<
          Overview, Overview.Builder> implements
      OverviewOrBuilder {
    private Overview() {
      mLevelImageURL_ = "";
      firstDisplayMLevelName_ = "";
      secondDisplayMLevelName_ = "";
      displayMLevelDesc_ = "";
      rules_ = emptyProtobufList();
      privileges_ = emptyProtobufList();
      levelRules_ = emptyProtobufList();
    }
    public static final int MLEVEL_FIELD_NUMBER = 1;
    private int mLevel_;
    /**
     * <code>int32 mLevel = 1;</code>
     * @return The mLevel.
     */
    @Override
    public int getMLevel() {
      return mLevel_;
    }
    /**
     * <code>int32 mLevel = 1;</code>
     * @param value The mLevel to set.
     */
    private void setMLevel(int value) {

      mLevel_ = value;
    }
    /**
     * <code>int32 mLevel = 1;</code>
     */
    private void clearMLevel() {

      mLevel_ = 0;
    }

    public static final int MLEVELIMAGEURL_FIELD_NUMBER = 2;
    private String mLevelImageURL_;
    /**
     * <code>string mLevelImageURL = 2;</code>
     * @return The mLevelImageURL.
     */
    @Override
    public String getMLevelImageURL() {
      return mLevelImageURL_;
    }
    /**
     * <code>string mLevelImageURL = 2;</code>
     * @return The bytes for mLevelImageURL.
     */
    @Override
    public com.google.protobuf.ByteString
        getMLevelImageURLBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(mLevelImageURL_);
    }
    /**
     * <code>string mLevelImageURL = 2;</code>
     * @param value The mLevelImageURL to set.
     */
    private void setMLevelImageURL(
        String value) {
      value.getClass();
  
      mLevelImageURL_ = value;
    }
    /**
     * <code>string mLevelImageURL = 2;</code>
     */
    private void clearMLevelImageURL() {

      mLevelImageURL_ = getDefaultInstance().getMLevelImageURL();
    }
    /**
     * <code>string mLevelImageURL = 2;</code>
     * @param value The bytes for mLevelImageURL to set.
     */
    private void setMLevelImageURLBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      mLevelImageURL_ = value.toStringUtf8();

    }

    public static final int FIRSTDISPLAYMLEVELNAME_FIELD_NUMBER = 3;
    private String firstDisplayMLevelName_;
    /**
     * <code>string firstDisplayMLevelName = 3;</code>
     * @return The firstDisplayMLevelName.
     */
    @Override
    public String getFirstDisplayMLevelName() {
      return firstDisplayMLevelName_;
    }
    /**
     * <code>string firstDisplayMLevelName = 3;</code>
     * @return The bytes for firstDisplayMLevelName.
     */
    @Override
    public com.google.protobuf.ByteString
        getFirstDisplayMLevelNameBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(firstDisplayMLevelName_);
    }
    /**
     * <code>string firstDisplayMLevelName = 3;</code>
     * @param value The firstDisplayMLevelName to set.
     */
    private void setFirstDisplayMLevelName(
        String value) {
      value.getClass();
  
      firstDisplayMLevelName_ = value;
    }
    /**
     * <code>string firstDisplayMLevelName = 3;</code>
     */
    private void clearFirstDisplayMLevelName() {

      firstDisplayMLevelName_ = getDefaultInstance().getFirstDisplayMLevelName();
    }
    /**
     * <code>string firstDisplayMLevelName = 3;</code>
     * @param value The bytes for firstDisplayMLevelName to set.
     */
    private void setFirstDisplayMLevelNameBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      firstDisplayMLevelName_ = value.toStringUtf8();

    }

    public static final int SECONDDISPLAYMLEVELNAME_FIELD_NUMBER = 4;
    private String secondDisplayMLevelName_;
    /**
     * <code>string secondDisplayMLevelName = 4;</code>
     * @return The secondDisplayMLevelName.
     */
    @Override
    public String getSecondDisplayMLevelName() {
      return secondDisplayMLevelName_;
    }
    /**
     * <code>string secondDisplayMLevelName = 4;</code>
     * @return The bytes for secondDisplayMLevelName.
     */
    @Override
    public com.google.protobuf.ByteString
        getSecondDisplayMLevelNameBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(secondDisplayMLevelName_);
    }
    /**
     * <code>string secondDisplayMLevelName = 4;</code>
     * @param value The secondDisplayMLevelName to set.
     */
    private void setSecondDisplayMLevelName(
        String value) {
      value.getClass();
  
      secondDisplayMLevelName_ = value;
    }
    /**
     * <code>string secondDisplayMLevelName = 4;</code>
     */
    private void clearSecondDisplayMLevelName() {

      secondDisplayMLevelName_ = getDefaultInstance().getSecondDisplayMLevelName();
    }
    /**
     * <code>string secondDisplayMLevelName = 4;</code>
     * @param value The bytes for secondDisplayMLevelName to set.
     */
    private void setSecondDisplayMLevelNameBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      secondDisplayMLevelName_ = value.toStringUtf8();

    }

    public static final int DISPLAYMLEVELRATIO_FIELD_NUMBER = 5;
    private float displayMLevelRatio_;
    /**
     * <code>float displayMLevelRatio = 5;</code>
     * @return The displayMLevelRatio.
     */
    @Override
    public float getDisplayMLevelRatio() {
      return displayMLevelRatio_;
    }
    /**
     * <code>float displayMLevelRatio = 5;</code>
     * @param value The displayMLevelRatio to set.
     */
    private void setDisplayMLevelRatio(float value) {

      displayMLevelRatio_ = value;
    }
    /**
     * <code>float displayMLevelRatio = 5;</code>
     */
    private void clearDisplayMLevelRatio() {

      displayMLevelRatio_ = 0F;
    }

    public static final int DISPLAYMLEVELDESC_FIELD_NUMBER = 6;
    private String displayMLevelDesc_;
    /**
     * <code>string displayMLevelDesc = 6;</code>
     * @return The displayMLevelDesc.
     */
    @Override
    public String getDisplayMLevelDesc() {
      return displayMLevelDesc_;
    }
    /**
     * <code>string displayMLevelDesc = 6;</code>
     * @return The bytes for displayMLevelDesc.
     */
    @Override
    public com.google.protobuf.ByteString
        getDisplayMLevelDescBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(displayMLevelDesc_);
    }
    /**
     * <code>string displayMLevelDesc = 6;</code>
     * @param value The displayMLevelDesc to set.
     */
    private void setDisplayMLevelDesc(
        String value) {
      value.getClass();
  
      displayMLevelDesc_ = value;
    }
    /**
     * <code>string displayMLevelDesc = 6;</code>
     */
    private void clearDisplayMLevelDesc() {

      displayMLevelDesc_ = getDefaultInstance().getDisplayMLevelDesc();
    }
    /**
     * <code>string displayMLevelDesc = 6;</code>
     * @param value The bytes for displayMLevelDesc to set.
     */
    private void setDisplayMLevelDescBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      displayMLevelDesc_ = value.toStringUtf8();

    }

    public static final int EXPIRATIONTIME_FIELD_NUMBER = 7;
    private long expirationTime_;
    /**
     * <code>int64 expirationTime = 7;</code>
     * @return The expirationTime.
     */
    @Override
    public long getExpirationTime() {
      return expirationTime_;
    }
    /**
     * <code>int64 expirationTime = 7;</code>
     * @param value The expirationTime to set.
     */
    private void setExpirationTime(long value) {

      expirationTime_ = value;
    }
    /**
     * <code>int64 expirationTime = 7;</code>
     */
    private void clearExpirationTime() {

      expirationTime_ = 0L;
    }

    public static final int RULES_FIELD_NUMBER = 8;
    private com.google.protobuf.Internal.ProtobufList<String> rules_;
    /**
     * <code>repeated string rules = 8;</code>
     * @return A list containing the rules.
     */
    @Override
    public java.util.List<String>
        getRulesList() {
      return rules_;
    }
    /**
     * <code>repeated string rules = 8;</code>
     * @return The count of rules.
     */
    @Override
    public int getRulesCount() {
      return rules_.size();
    }
    /**
     * <code>repeated string rules = 8;</code>
     * @param index The index of the element to return.
     * @return The rules at the given index.
     */
    @Override
    public String getRules(int index) {
      return rules_.get(index);
    }
    /**
     * <code>repeated string rules = 8;</code>
     * @param index The index of the value to return.
     * @return The bytes of the rules at the given index.
     */
    @Override
    public com.google.protobuf.ByteString
        getRulesBytes(int index) {
      return com.google.protobuf.ByteString.copyFromUtf8(rules_.get(index));
    }
    private void ensureRulesIsMutable() {
      com.google.protobuf.Internal.ProtobufList<String> tmp = rules_;
      if (!tmp.isModifiable()) {
        rules_ = GeneratedMessageLite.mutableCopy(tmp);
      }
    }
    /**
     * <code>repeated string rules = 8;</code>
     * @param index The index to set the value at.
     * @param value The rules to set.
     */
    private void setRules(
        int index, String value) {
      value.getClass();
      ensureRulesIsMutable();
      rules_.set(index, value);
    }
    /**
     * <code>repeated string rules = 8;</code>
     * @param value The rules to add.
     */
    private void addRules(
        String value) {
      value.getClass();
      ensureRulesIsMutable();
      rules_.add(value);
    }
    /**
     * <code>repeated string rules = 8;</code>
     * @param values The rules to add.
     */
    private void addAllRules(
        Iterable<String> values) {
      ensureRulesIsMutable();
      AbstractMessageLite.addAll(
          values, rules_);
    }
    /**
     * <code>repeated string rules = 8;</code>
     */
    private void clearRules() {
      rules_ = emptyProtobufList();
    }
    /**
     * <code>repeated string rules = 8;</code>
     * @param value The bytes of the rules to add.
     */
    private void addRulesBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      ensureRulesIsMutable();
      rules_.add(value.toStringUtf8());
    }

    public static final int PRIVILEGES_FIELD_NUMBER = 9;
    private com.google.protobuf.Internal.ProtobufList<Privilege> privileges_;
    /**
     * <code>repeated Privilege privileges = 9;</code>
     */
    @Override
    public java.util.List<Privilege> getPrivilegesList() {
      return privileges_;
    }
    /**
     * <code>repeated Privilege privileges = 9;</code>
     */
    public java.util.List<? extends PrivilegeOrBuilder>
        getPrivilegesOrBuilderList() {
      return privileges_;
    }
    /**
     * <code>repeated Privilege privileges = 9;</code>
     */
    @Override
    public int getPrivilegesCount() {
      return privileges_.size();
    }
    /**
     * <code>repeated Privilege privileges = 9;</code>
     */
    @Override
    public Privilege getPrivileges(int index) {
      return privileges_.get(index);
    }
    /**
     * <code>repeated Privilege privileges = 9;</code>
     */
    public PrivilegeOrBuilder getPrivilegesOrBuilder(
        int index) {
      return privileges_.get(index);
    }
    private void ensurePrivilegesIsMutable() {
      com.google.protobuf.Internal.ProtobufList<Privilege> tmp = privileges_;
      if (!tmp.isModifiable()) {
        privileges_ = GeneratedMessageLite.mutableCopy(tmp);
      }
    }

    /**
     * <code>repeated Privilege privileges = 9;</code>
     */
    private void setPrivileges(
        int index, Privilege value) {
      value.getClass();
      ensurePrivilegesIsMutable();
      privileges_.set(index, value);
    }
    /**
     * <code>repeated Privilege privileges = 9;</code>
     */
    private void addPrivileges(Privilege value) {
      value.getClass();
      ensurePrivilegesIsMutable();
      privileges_.add(value);
    }
    /**
     * <code>repeated Privilege privileges = 9;</code>
     */
    private void addPrivileges(
        int index, Privilege value) {
      value.getClass();
      ensurePrivilegesIsMutable();
      privileges_.add(index, value);
    }
    /**
     * <code>repeated Privilege privileges = 9;</code>
     */
    private void addAllPrivileges(
        Iterable<? extends Privilege> values) {
      ensurePrivilegesIsMutable();
      AbstractMessageLite.addAll(
          values, privileges_);
    }
    /**
     * <code>repeated Privilege privileges = 9;</code>
     */
    private void clearPrivileges() {
      privileges_ = emptyProtobufList();
    }
    /**
     * <code>repeated Privilege privileges = 9;</code>
     */
    private void removePrivileges(int index) {
      ensurePrivilegesIsMutable();
      privileges_.remove(index);
    }

    public static final int LEVELRULES_FIELD_NUMBER = 10;
    private com.google.protobuf.Internal.ProtobufList<LevelRule> levelRules_;
    /**
     * <code>repeated LevelRule levelRules = 10;</code>
     */
    @Override
    public java.util.List<LevelRule> getLevelRulesList() {
      return levelRules_;
    }
    /**
     * <code>repeated LevelRule levelRules = 10;</code>
     */
    public java.util.List<? extends LevelRuleOrBuilder>
        getLevelRulesOrBuilderList() {
      return levelRules_;
    }
    /**
     * <code>repeated LevelRule levelRules = 10;</code>
     */
    @Override
    public int getLevelRulesCount() {
      return levelRules_.size();
    }
    /**
     * <code>repeated LevelRule levelRules = 10;</code>
     */
    @Override
    public LevelRule getLevelRules(int index) {
      return levelRules_.get(index);
    }
    /**
     * <code>repeated LevelRule levelRules = 10;</code>
     */
    public LevelRuleOrBuilder getLevelRulesOrBuilder(
        int index) {
      return levelRules_.get(index);
    }
    private void ensureLevelRulesIsMutable() {
      com.google.protobuf.Internal.ProtobufList<LevelRule> tmp = levelRules_;
      if (!tmp.isModifiable()) {
        levelRules_ = GeneratedMessageLite.mutableCopy(tmp);
      }
    }

    /**
     * <code>repeated LevelRule levelRules = 10;</code>
     */
    private void setLevelRules(
        int index, LevelRule value) {
      value.getClass();
      ensureLevelRulesIsMutable();
      levelRules_.set(index, value);
    }
    /**
     * <code>repeated LevelRule levelRules = 10;</code>
     */
    private void addLevelRules(LevelRule value) {
      value.getClass();
      ensureLevelRulesIsMutable();
      levelRules_.add(value);
    }
    /**
     * <code>repeated LevelRule levelRules = 10;</code>
     */
    private void addLevelRules(
        int index, LevelRule value) {
      value.getClass();
      ensureLevelRulesIsMutable();
      levelRules_.add(index, value);
    }
    /**
     * <code>repeated LevelRule levelRules = 10;</code>
     */
    private void addAllLevelRules(
        Iterable<? extends LevelRule> values) {
      ensureLevelRulesIsMutable();
      AbstractMessageLite.addAll(
          values, levelRules_);
    }
    /**
     * <code>repeated LevelRule levelRules = 10;</code>
     */
    private void clearLevelRules() {
      levelRules_ = emptyProtobufList();
    }
    /**
     * <code>repeated LevelRule levelRules = 10;</code>
     */
    private void removeLevelRules(int index) {
      ensureLevelRulesIsMutable();
      levelRules_.remove(index);
    }

    public static Overview parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Overview parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Overview parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Overview parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Overview parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Overview parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Overview parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Overview parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Overview parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Overview parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Overview parseFrom(ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Overview parseFrom(
        ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(Overview prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          Overview, Builder> implements
        OverviewOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>int32 mLevel = 1;</code>
       * @return The mLevel.
       */
      @Override
      public int getMLevel() {
        return instance.getMLevel();
      }
      /**
       * <code>int32 mLevel = 1;</code>
       * @param value The mLevel to set.
       * @return This builder for chaining.
       */
      public Builder setMLevel(int value) {
        copyOnWrite();
        instance.setMLevel(value);
        return this;
      }
      /**
       * <code>int32 mLevel = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearMLevel() {
        copyOnWrite();
        instance.clearMLevel();
        return this;
      }

      /**
       * <code>string mLevelImageURL = 2;</code>
       * @return The mLevelImageURL.
       */
      @Override
      public String getMLevelImageURL() {
        return instance.getMLevelImageURL();
      }
      /**
       * <code>string mLevelImageURL = 2;</code>
       * @return The bytes for mLevelImageURL.
       */
      @Override
      public com.google.protobuf.ByteString
          getMLevelImageURLBytes() {
        return instance.getMLevelImageURLBytes();
      }
      /**
       * <code>string mLevelImageURL = 2;</code>
       * @param value The mLevelImageURL to set.
       * @return This builder for chaining.
       */
      public Builder setMLevelImageURL(
          String value) {
        copyOnWrite();
        instance.setMLevelImageURL(value);
        return this;
      }
      /**
       * <code>string mLevelImageURL = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearMLevelImageURL() {
        copyOnWrite();
        instance.clearMLevelImageURL();
        return this;
      }
      /**
       * <code>string mLevelImageURL = 2;</code>
       * @param value The bytes for mLevelImageURL to set.
       * @return This builder for chaining.
       */
      public Builder setMLevelImageURLBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setMLevelImageURLBytes(value);
        return this;
      }

      /**
       * <code>string firstDisplayMLevelName = 3;</code>
       * @return The firstDisplayMLevelName.
       */
      @Override
      public String getFirstDisplayMLevelName() {
        return instance.getFirstDisplayMLevelName();
      }
      /**
       * <code>string firstDisplayMLevelName = 3;</code>
       * @return The bytes for firstDisplayMLevelName.
       */
      @Override
      public com.google.protobuf.ByteString
          getFirstDisplayMLevelNameBytes() {
        return instance.getFirstDisplayMLevelNameBytes();
      }
      /**
       * <code>string firstDisplayMLevelName = 3;</code>
       * @param value The firstDisplayMLevelName to set.
       * @return This builder for chaining.
       */
      public Builder setFirstDisplayMLevelName(
          String value) {
        copyOnWrite();
        instance.setFirstDisplayMLevelName(value);
        return this;
      }
      /**
       * <code>string firstDisplayMLevelName = 3;</code>
       * @return This builder for chaining.
       */
      public Builder clearFirstDisplayMLevelName() {
        copyOnWrite();
        instance.clearFirstDisplayMLevelName();
        return this;
      }
      /**
       * <code>string firstDisplayMLevelName = 3;</code>
       * @param value The bytes for firstDisplayMLevelName to set.
       * @return This builder for chaining.
       */
      public Builder setFirstDisplayMLevelNameBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setFirstDisplayMLevelNameBytes(value);
        return this;
      }

      /**
       * <code>string secondDisplayMLevelName = 4;</code>
       * @return The secondDisplayMLevelName.
       */
      @Override
      public String getSecondDisplayMLevelName() {
        return instance.getSecondDisplayMLevelName();
      }
      /**
       * <code>string secondDisplayMLevelName = 4;</code>
       * @return The bytes for secondDisplayMLevelName.
       */
      @Override
      public com.google.protobuf.ByteString
          getSecondDisplayMLevelNameBytes() {
        return instance.getSecondDisplayMLevelNameBytes();
      }
      /**
       * <code>string secondDisplayMLevelName = 4;</code>
       * @param value The secondDisplayMLevelName to set.
       * @return This builder for chaining.
       */
      public Builder setSecondDisplayMLevelName(
          String value) {
        copyOnWrite();
        instance.setSecondDisplayMLevelName(value);
        return this;
      }
      /**
       * <code>string secondDisplayMLevelName = 4;</code>
       * @return This builder for chaining.
       */
      public Builder clearSecondDisplayMLevelName() {
        copyOnWrite();
        instance.clearSecondDisplayMLevelName();
        return this;
      }
      /**
       * <code>string secondDisplayMLevelName = 4;</code>
       * @param value The bytes for secondDisplayMLevelName to set.
       * @return This builder for chaining.
       */
      public Builder setSecondDisplayMLevelNameBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setSecondDisplayMLevelNameBytes(value);
        return this;
      }

      /**
       * <code>float displayMLevelRatio = 5;</code>
       * @return The displayMLevelRatio.
       */
      @Override
      public float getDisplayMLevelRatio() {
        return instance.getDisplayMLevelRatio();
      }
      /**
       * <code>float displayMLevelRatio = 5;</code>
       * @param value The displayMLevelRatio to set.
       * @return This builder for chaining.
       */
      public Builder setDisplayMLevelRatio(float value) {
        copyOnWrite();
        instance.setDisplayMLevelRatio(value);
        return this;
      }
      /**
       * <code>float displayMLevelRatio = 5;</code>
       * @return This builder for chaining.
       */
      public Builder clearDisplayMLevelRatio() {
        copyOnWrite();
        instance.clearDisplayMLevelRatio();
        return this;
      }

      /**
       * <code>string displayMLevelDesc = 6;</code>
       * @return The displayMLevelDesc.
       */
      @Override
      public String getDisplayMLevelDesc() {
        return instance.getDisplayMLevelDesc();
      }
      /**
       * <code>string displayMLevelDesc = 6;</code>
       * @return The bytes for displayMLevelDesc.
       */
      @Override
      public com.google.protobuf.ByteString
          getDisplayMLevelDescBytes() {
        return instance.getDisplayMLevelDescBytes();
      }
      /**
       * <code>string displayMLevelDesc = 6;</code>
       * @param value The displayMLevelDesc to set.
       * @return This builder for chaining.
       */
      public Builder setDisplayMLevelDesc(
          String value) {
        copyOnWrite();
        instance.setDisplayMLevelDesc(value);
        return this;
      }
      /**
       * <code>string displayMLevelDesc = 6;</code>
       * @return This builder for chaining.
       */
      public Builder clearDisplayMLevelDesc() {
        copyOnWrite();
        instance.clearDisplayMLevelDesc();
        return this;
      }
      /**
       * <code>string displayMLevelDesc = 6;</code>
       * @param value The bytes for displayMLevelDesc to set.
       * @return This builder for chaining.
       */
      public Builder setDisplayMLevelDescBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setDisplayMLevelDescBytes(value);
        return this;
      }

      /**
       * <code>int64 expirationTime = 7;</code>
       * @return The expirationTime.
       */
      @Override
      public long getExpirationTime() {
        return instance.getExpirationTime();
      }
      /**
       * <code>int64 expirationTime = 7;</code>
       * @param value The expirationTime to set.
       * @return This builder for chaining.
       */
      public Builder setExpirationTime(long value) {
        copyOnWrite();
        instance.setExpirationTime(value);
        return this;
      }
      /**
       * <code>int64 expirationTime = 7;</code>
       * @return This builder for chaining.
       */
      public Builder clearExpirationTime() {
        copyOnWrite();
        instance.clearExpirationTime();
        return this;
      }

      /**
       * <code>repeated string rules = 8;</code>
       * @return A list containing the rules.
       */
      @Override
      public java.util.List<String>
          getRulesList() {
        return java.util.Collections.unmodifiableList(
            instance.getRulesList());
      }
      /**
       * <code>repeated string rules = 8;</code>
       * @return The count of rules.
       */
      @Override
      public int getRulesCount() {
        return instance.getRulesCount();
      }
      /**
       * <code>repeated string rules = 8;</code>
       * @param index The index of the element to return.
       * @return The rules at the given index.
       */
      @Override
      public String getRules(int index) {
        return instance.getRules(index);
      }
      /**
       * <code>repeated string rules = 8;</code>
       * @param index The index of the value to return.
       * @return The bytes of the rules at the given index.
       */
      @Override
      public com.google.protobuf.ByteString
          getRulesBytes(int index) {
        return instance.getRulesBytes(index);
      }
      /**
       * <code>repeated string rules = 8;</code>
       * @param index The index to set the value at.
       * @param value The rules to set.
       * @return This builder for chaining.
       */
      public Builder setRules(
          int index, String value) {
        copyOnWrite();
        instance.setRules(index, value);
        return this;
      }
      /**
       * <code>repeated string rules = 8;</code>
       * @param value The rules to add.
       * @return This builder for chaining.
       */
      public Builder addRules(
          String value) {
        copyOnWrite();
        instance.addRules(value);
        return this;
      }
      /**
       * <code>repeated string rules = 8;</code>
       * @param values The rules to add.
       * @return This builder for chaining.
       */
      public Builder addAllRules(
          Iterable<String> values) {
        copyOnWrite();
        instance.addAllRules(values);
        return this;
      }
      /**
       * <code>repeated string rules = 8;</code>
       * @return This builder for chaining.
       */
      public Builder clearRules() {
        copyOnWrite();
        instance.clearRules();
        return this;
      }
      /**
       * <code>repeated string rules = 8;</code>
       * @param value The bytes of the rules to add.
       * @return This builder for chaining.
       */
      public Builder addRulesBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.addRulesBytes(value);
        return this;
      }

      /**
       * <code>repeated Privilege privileges = 9;</code>
       */
      @Override
      public java.util.List<Privilege> getPrivilegesList() {
        return java.util.Collections.unmodifiableList(
            instance.getPrivilegesList());
      }
      /**
       * <code>repeated Privilege privileges = 9;</code>
       */
      @Override
      public int getPrivilegesCount() {
        return instance.getPrivilegesCount();
      }
      /**
       * <code>repeated Privilege privileges = 9;</code>
       */
      @Override
      public Privilege getPrivileges(int index) {
        return instance.getPrivileges(index);
      }
      /**
       * <code>repeated Privilege privileges = 9;</code>
       */
      public Builder setPrivileges(
          int index, Privilege value) {
        copyOnWrite();
        instance.setPrivileges(index, value);
        return this;
      }
      /**
       * <code>repeated Privilege privileges = 9;</code>
       */
      public Builder setPrivileges(
          int index, Privilege.Builder builderForValue) {
        copyOnWrite();
        instance.setPrivileges(index,
            builderForValue.build());
        return this;
      }
      /**
       * <code>repeated Privilege privileges = 9;</code>
       */
      public Builder addPrivileges(Privilege value) {
        copyOnWrite();
        instance.addPrivileges(value);
        return this;
      }
      /**
       * <code>repeated Privilege privileges = 9;</code>
       */
      public Builder addPrivileges(
          int index, Privilege value) {
        copyOnWrite();
        instance.addPrivileges(index, value);
        return this;
      }
      /**
       * <code>repeated Privilege privileges = 9;</code>
       */
      public Builder addPrivileges(
          Privilege.Builder builderForValue) {
        copyOnWrite();
        instance.addPrivileges(builderForValue.build());
        return this;
      }
      /**
       * <code>repeated Privilege privileges = 9;</code>
       */
      public Builder addPrivileges(
          int index, Privilege.Builder builderForValue) {
        copyOnWrite();
        instance.addPrivileges(index,
            builderForValue.build());
        return this;
      }
      /**
       * <code>repeated Privilege privileges = 9;</code>
       */
      public Builder addAllPrivileges(
          Iterable<? extends Privilege> values) {
        copyOnWrite();
        instance.addAllPrivileges(values);
        return this;
      }
      /**
       * <code>repeated Privilege privileges = 9;</code>
       */
      public Builder clearPrivileges() {
        copyOnWrite();
        instance.clearPrivileges();
        return this;
      }
      /**
       * <code>repeated Privilege privileges = 9;</code>
       */
      public Builder removePrivileges(int index) {
        copyOnWrite();
        instance.removePrivileges(index);
        return this;
      }

      /**
       * <code>repeated LevelRule levelRules = 10;</code>
       */
      @Override
      public java.util.List<LevelRule> getLevelRulesList() {
        return java.util.Collections.unmodifiableList(
            instance.getLevelRulesList());
      }
      /**
       * <code>repeated LevelRule levelRules = 10;</code>
       */
      @Override
      public int getLevelRulesCount() {
        return instance.getLevelRulesCount();
      }
      /**
       * <code>repeated LevelRule levelRules = 10;</code>
       */
      @Override
      public LevelRule getLevelRules(int index) {
        return instance.getLevelRules(index);
      }
      /**
       * <code>repeated LevelRule levelRules = 10;</code>
       */
      public Builder setLevelRules(
          int index, LevelRule value) {
        copyOnWrite();
        instance.setLevelRules(index, value);
        return this;
      }
      /**
       * <code>repeated LevelRule levelRules = 10;</code>
       */
      public Builder setLevelRules(
          int index, LevelRule.Builder builderForValue) {
        copyOnWrite();
        instance.setLevelRules(index,
            builderForValue.build());
        return this;
      }
      /**
       * <code>repeated LevelRule levelRules = 10;</code>
       */
      public Builder addLevelRules(LevelRule value) {
        copyOnWrite();
        instance.addLevelRules(value);
        return this;
      }
      /**
       * <code>repeated LevelRule levelRules = 10;</code>
       */
      public Builder addLevelRules(
          int index, LevelRule value) {
        copyOnWrite();
        instance.addLevelRules(index, value);
        return this;
      }
      /**
       * <code>repeated LevelRule levelRules = 10;</code>
       */
      public Builder addLevelRules(
          LevelRule.Builder builderForValue) {
        copyOnWrite();
        instance.addLevelRules(builderForValue.build());
        return this;
      }
      /**
       * <code>repeated LevelRule levelRules = 10;</code>
       */
      public Builder addLevelRules(
          int index, LevelRule.Builder builderForValue) {
        copyOnWrite();
        instance.addLevelRules(index,
            builderForValue.build());
        return this;
      }
      /**
       * <code>repeated LevelRule levelRules = 10;</code>
       */
      public Builder addAllLevelRules(
          Iterable<? extends LevelRule> values) {
        copyOnWrite();
        instance.addAllLevelRules(values);
        return this;
      }
      /**
       * <code>repeated LevelRule levelRules = 10;</code>
       */
      public Builder clearLevelRules() {
        copyOnWrite();
        instance.clearLevelRules();
        return this;
      }
      /**
       * <code>repeated LevelRule levelRules = 10;</code>
       */
      public Builder removeLevelRules(int index) {
        copyOnWrite();
        instance.removeLevelRules(index);
        return this;
      }

    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Overview();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "mLevel_",
            "mLevelImageURL_",
            "firstDisplayMLevelName_",
            "secondDisplayMLevelName_",
            "displayMLevelRatio_",
            "displayMLevelDesc_",
            "expirationTime_",
            "rules_",
            "privileges_",
            Privilege.class,
            "levelRules_",
            LevelRule.class,
          };
          String info =
              "\u0000\n\u0000\u0000\u0001\n\n\u0000\u0003\u0000\u0001\u0004\u0002"
              + "\u0208\u0003\u0208\u0004\u0208\u0005\u0001\u0006\u0208\u0007\u0002\b\u021a\t"
              + "\u001b\n\u001b";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<Overview> parser = PARSER;
          if (parser == null) {
            synchronized (Overview.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<Overview>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }

    private static final Overview DEFAULT_INSTANCE;
    static {
      Overview defaultInstance = new Overview();

      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        Overview.class, defaultInstance);
    }

    public static Overview getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<Overview> PARSER;

    public static com.google.protobuf.Parser<Overview> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface OverviewOrBuilder extends
      MessageLiteOrBuilder {

    @Override
    MessageLite getDefaultInstanceForType();

    /**
     * <code>int32 mLevel = 1;</code>
     * @return The mLevel.
     */
    int getMLevel();

    /**
     * <code>string mLevelImageURL = 2;</code>
     * @return The mLevelImageURL.
     */
    String getMLevelImageURL();
    /**
     * <code>string mLevelImageURL = 2;</code>
     * @return The bytes for mLevelImageURL.
     */
    com.google.protobuf.ByteString
        getMLevelImageURLBytes();

    /**
     * <code>string firstDisplayMLevelName = 3;</code>
     * @return The firstDisplayMLevelName.
     */
    String getFirstDisplayMLevelName();
    /**
     * <code>string firstDisplayMLevelName = 3;</code>
     * @return The bytes for firstDisplayMLevelName.
     */
    com.google.protobuf.ByteString
        getFirstDisplayMLevelNameBytes();

    /**
     * <code>string secondDisplayMLevelName = 4;</code>
     * @return The secondDisplayMLevelName.
     */
    String getSecondDisplayMLevelName();
    /**
     * <code>string secondDisplayMLevelName = 4;</code>
     * @return The bytes for secondDisplayMLevelName.
     */
    com.google.protobuf.ByteString
        getSecondDisplayMLevelNameBytes();

    /**
     * <code>float displayMLevelRatio = 5;</code>
     * @return The displayMLevelRatio.
     */
    float getDisplayMLevelRatio();

    /**
     * <code>string displayMLevelDesc = 6;</code>
     * @return The displayMLevelDesc.
     */
    String getDisplayMLevelDesc();
    /**
     * <code>string displayMLevelDesc = 6;</code>
     * @return The bytes for displayMLevelDesc.
     */
    com.google.protobuf.ByteString
        getDisplayMLevelDescBytes();

    /**
     * <code>int64 expirationTime = 7;</code>
     * @return The expirationTime.
     */
    long getExpirationTime();

    /**
     * <code>repeated string rules = 8;</code>
     * @return A list containing the rules.
     */
    java.util.List<String>
        getRulesList();
    /**
     * <code>repeated string rules = 8;</code>
     * @return The count of rules.
     */
    int getRulesCount();
    /**
     * <code>repeated string rules = 8;</code>
     * @param index The index of the element to return.
     * @return The rules at the given index.
     */
    String getRules(int index);
    /**
     * <code>repeated string rules = 8;</code>
     * @param index The index of the value to return.
     * @return The bytes of the rules at the given index.
     */
    com.google.protobuf.ByteString
        getRulesBytes(int index);

    /**
     * <code>repeated Privilege privileges = 9;</code>
     */
    java.util.List<Privilege>
        getPrivilegesList();
    /**
     * <code>repeated Privilege privileges = 9;</code>
     */
    Privilege getPrivileges(int index);
    /**
     * <code>repeated Privilege privileges = 9;</code>
     */
    int getPrivilegesCount();

    /**
     * <code>repeated LevelRule levelRules = 10;</code>
     */
    java.util.List<LevelRule>
        getLevelRulesList();
    /**
     * <code>repeated LevelRule levelRules = 10;</code>
     */
    LevelRule getLevelRules(int index);
    /**
     * <code>repeated LevelRule levelRules = 10;</code>
     */
    int getLevelRulesCount();

    @Override
    boolean isInitialized();
  }
  public static final class LevelRule extends
      com.google.protobuf.GeneratedMessageLite<
          LevelRule, LevelRule.Builder> implements
      LevelRuleOrBuilder {
    private LevelRule() {
      imageURL_ = "";
      msgBadgeURL_ = "";
    }
    public static final int LEVEL_FIELD_NUMBER = 1;
    private int level_;
    /**
     * <code>int32 level = 1;</code>
     * @return The level.
     */
    @Override
    public int getLevel() {
      return level_;
    }
    /**
     * <code>int32 level = 1;</code>
     * @param value The level to set.
     */
    private void setLevel(int value) {

      level_ = value;
    }
    /**
     * <code>int32 level = 1;</code>
     */
    private void clearLevel() {

      level_ = 0;
    }

    public static final int MINPOINT_FIELD_NUMBER = 2;
    private long minPoint_;
    /**
     * <code>int64 minPoint = 2;</code>
     * @return The minPoint.
     */
    @Override
    public long getMinPoint() {
      return minPoint_;
    }
    /**
     * <code>int64 minPoint = 2;</code>
     * @param value The minPoint to set.
     */
    private void setMinPoint(long value) {

      minPoint_ = value;
    }
    /**
     * <code>int64 minPoint = 2;</code>
     */
    private void clearMinPoint() {

      minPoint_ = 0L;
    }

    public static final int IMAGEURL_FIELD_NUMBER = 3;
    private String imageURL_;
    /**
     * <code>string imageURL = 3;</code>
     * @return The imageURL.
     */
    @Override
    public String getImageURL() {
      return imageURL_;
    }
    /**
     * <code>string imageURL = 3;</code>
     * @return The bytes for imageURL.
     */
    @Override
    public com.google.protobuf.ByteString
        getImageURLBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(imageURL_);
    }
    /**
     * <code>string imageURL = 3;</code>
     * @param value The imageURL to set.
     */
    private void setImageURL(
        String value) {
      value.getClass();
  
      imageURL_ = value;
    }
    /**
     * <code>string imageURL = 3;</code>
     */
    private void clearImageURL() {

      imageURL_ = getDefaultInstance().getImageURL();
    }
    /**
     * <code>string imageURL = 3;</code>
     * @param value The bytes for imageURL to set.
     */
    private void setImageURLBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      imageURL_ = value.toStringUtf8();

    }

    public static final int MSGBADGEURL_FIELD_NUMBER = 4;
    private String msgBadgeURL_;
    /**
     * <code>string msgBadgeURL = 4;</code>
     * @return The msgBadgeURL.
     */
    @Override
    public String getMsgBadgeURL() {
      return msgBadgeURL_;
    }
    /**
     * <code>string msgBadgeURL = 4;</code>
     * @return The bytes for msgBadgeURL.
     */
    @Override
    public com.google.protobuf.ByteString
        getMsgBadgeURLBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(msgBadgeURL_);
    }
    /**
     * <code>string msgBadgeURL = 4;</code>
     * @param value The msgBadgeURL to set.
     */
    private void setMsgBadgeURL(
        String value) {
      value.getClass();
  
      msgBadgeURL_ = value;
    }
    /**
     * <code>string msgBadgeURL = 4;</code>
     */
    private void clearMsgBadgeURL() {

      msgBadgeURL_ = getDefaultInstance().getMsgBadgeURL();
    }
    /**
     * <code>string msgBadgeURL = 4;</code>
     * @param value The bytes for msgBadgeURL to set.
     */
    private void setMsgBadgeURLBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      msgBadgeURL_ = value.toStringUtf8();

    }

    public static final int KEEPLEVELMINPOINT_FIELD_NUMBER = 5;
    private long keepLevelMinPoint_;
    /**
     * <code>int64 keepLevelMinPoint = 5;</code>
     * @return The keepLevelMinPoint.
     */
    @Override
    public long getKeepLevelMinPoint() {
      return keepLevelMinPoint_;
    }
    /**
     * <code>int64 keepLevelMinPoint = 5;</code>
     * @param value The keepLevelMinPoint to set.
     */
    private void setKeepLevelMinPoint(long value) {

      keepLevelMinPoint_ = value;
    }
    /**
     * <code>int64 keepLevelMinPoint = 5;</code>
     */
    private void clearKeepLevelMinPoint() {

      keepLevelMinPoint_ = 0L;
    }

    public static LevelRule parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static LevelRule parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static LevelRule parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static LevelRule parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static LevelRule parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static LevelRule parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static LevelRule parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static LevelRule parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static LevelRule parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static LevelRule parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static LevelRule parseFrom(ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static LevelRule parseFrom(
        ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(LevelRule prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          LevelRule, Builder> implements
        LevelRuleOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>int32 level = 1;</code>
       * @return The level.
       */
      @Override
      public int getLevel() {
        return instance.getLevel();
      }
      /**
       * <code>int32 level = 1;</code>
       * @param value The level to set.
       * @return This builder for chaining.
       */
      public Builder setLevel(int value) {
        copyOnWrite();
        instance.setLevel(value);
        return this;
      }
      /**
       * <code>int32 level = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearLevel() {
        copyOnWrite();
        instance.clearLevel();
        return this;
      }

      /**
       * <code>int64 minPoint = 2;</code>
       * @return The minPoint.
       */
      @Override
      public long getMinPoint() {
        return instance.getMinPoint();
      }
      /**
       * <code>int64 minPoint = 2;</code>
       * @param value The minPoint to set.
       * @return This builder for chaining.
       */
      public Builder setMinPoint(long value) {
        copyOnWrite();
        instance.setMinPoint(value);
        return this;
      }
      /**
       * <code>int64 minPoint = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearMinPoint() {
        copyOnWrite();
        instance.clearMinPoint();
        return this;
      }

      /**
       * <code>string imageURL = 3;</code>
       * @return The imageURL.
       */
      @Override
      public String getImageURL() {
        return instance.getImageURL();
      }
      /**
       * <code>string imageURL = 3;</code>
       * @return The bytes for imageURL.
       */
      @Override
      public com.google.protobuf.ByteString
          getImageURLBytes() {
        return instance.getImageURLBytes();
      }
      /**
       * <code>string imageURL = 3;</code>
       * @param value The imageURL to set.
       * @return This builder for chaining.
       */
      public Builder setImageURL(
          String value) {
        copyOnWrite();
        instance.setImageURL(value);
        return this;
      }
      /**
       * <code>string imageURL = 3;</code>
       * @return This builder for chaining.
       */
      public Builder clearImageURL() {
        copyOnWrite();
        instance.clearImageURL();
        return this;
      }
      /**
       * <code>string imageURL = 3;</code>
       * @param value The bytes for imageURL to set.
       * @return This builder for chaining.
       */
      public Builder setImageURLBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setImageURLBytes(value);
        return this;
      }

      /**
       * <code>string msgBadgeURL = 4;</code>
       * @return The msgBadgeURL.
       */
      @Override
      public String getMsgBadgeURL() {
        return instance.getMsgBadgeURL();
      }
      /**
       * <code>string msgBadgeURL = 4;</code>
       * @return The bytes for msgBadgeURL.
       */
      @Override
      public com.google.protobuf.ByteString
          getMsgBadgeURLBytes() {
        return instance.getMsgBadgeURLBytes();
      }
      /**
       * <code>string msgBadgeURL = 4;</code>
       * @param value The msgBadgeURL to set.
       * @return This builder for chaining.
       */
      public Builder setMsgBadgeURL(
          String value) {
        copyOnWrite();
        instance.setMsgBadgeURL(value);
        return this;
      }
      /**
       * <code>string msgBadgeURL = 4;</code>
       * @return This builder for chaining.
       */
      public Builder clearMsgBadgeURL() {
        copyOnWrite();
        instance.clearMsgBadgeURL();
        return this;
      }
      /**
       * <code>string msgBadgeURL = 4;</code>
       * @param value The bytes for msgBadgeURL to set.
       * @return This builder for chaining.
       */
      public Builder setMsgBadgeURLBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setMsgBadgeURLBytes(value);
        return this;
      }

      /**
       * <code>int64 keepLevelMinPoint = 5;</code>
       * @return The keepLevelMinPoint.
       */
      @Override
      public long getKeepLevelMinPoint() {
        return instance.getKeepLevelMinPoint();
      }
      /**
       * <code>int64 keepLevelMinPoint = 5;</code>
       * @param value The keepLevelMinPoint to set.
       * @return This builder for chaining.
       */
      public Builder setKeepLevelMinPoint(long value) {
        copyOnWrite();
        instance.setKeepLevelMinPoint(value);
        return this;
      }
      /**
       * <code>int64 keepLevelMinPoint = 5;</code>
       * @return This builder for chaining.
       */
      public Builder clearKeepLevelMinPoint() {
        copyOnWrite();
        instance.clearKeepLevelMinPoint();
        return this;
      }

    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new LevelRule();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "level_",
            "minPoint_",
            "imageURL_",
            "msgBadgeURL_",
            "keepLevelMinPoint_",
          };
          String info =
              "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0004\u0002"
              + "\u0002\u0003\u0208\u0004\u0208\u0005\u0002";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<LevelRule> parser = PARSER;
          if (parser == null) {
            synchronized (LevelRule.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<LevelRule>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }

    private static final LevelRule DEFAULT_INSTANCE;
    static {
      LevelRule defaultInstance = new LevelRule();

      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        LevelRule.class, defaultInstance);
    }

    public static LevelRule getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<LevelRule> PARSER;

    public static com.google.protobuf.Parser<LevelRule> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface LevelRuleOrBuilder extends
      MessageLiteOrBuilder {

    @Override
    MessageLite getDefaultInstanceForType();

    /**
     * <code>int32 level = 1;</code>
     * @return The level.
     */
    int getLevel();

    /**
     * <code>int64 minPoint = 2;</code>
     * @return The minPoint.
     */
    long getMinPoint();

    /**
     * <code>string imageURL = 3;</code>
     * @return The imageURL.
     */
    String getImageURL();
    /**
     * <code>string imageURL = 3;</code>
     * @return The bytes for imageURL.
     */
    com.google.protobuf.ByteString
        getImageURLBytes();

    /**
     * <code>string msgBadgeURL = 4;</code>
     * @return The msgBadgeURL.
     */
    String getMsgBadgeURL();
    /**
     * <code>string msgBadgeURL = 4;</code>
     * @return The bytes for msgBadgeURL.
     */
    com.google.protobuf.ByteString
        getMsgBadgeURLBytes();

    /**
     * <code>int64 keepLevelMinPoint = 5;</code>
     * @return The keepLevelMinPoint.
     */
    long getKeepLevelMinPoint();

    @Override
    boolean isInitialized();
  }
  public static final class Privilege extends
      com.google.protobuf.GeneratedMessageLite<
          Privilege, Privilege.Builder> implements
      PrivilegeOrBuilder {
    private Privilege() {
      text_ = "";
      imageURL_ = "";
    }
    public static final int TEXT_FIELD_NUMBER = 1;
    private String text_;
    /**
     * <code>string text = 1;</code>
     * @return The text.
     */
    @Override
    public String getText() {
      return text_;
    }
    /**
     * <code>string text = 1;</code>
     * @return The bytes for text.
     */
    @Override
    public com.google.protobuf.ByteString
        getTextBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(text_);
    }
    /**
     * <code>string text = 1;</code>
     * @param value The text to set.
     */
    private void setText(
        String value) {
      value.getClass();
  
      text_ = value;
    }
    /**
     * <code>string text = 1;</code>
     */
    private void clearText() {

      text_ = getDefaultInstance().getText();
    }
    /**
     * <code>string text = 1;</code>
     * @param value The bytes for text to set.
     */
    private void setTextBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      text_ = value.toStringUtf8();

    }

    public static final int LEVEL_FIELD_NUMBER = 2;
    private int level_;
    /**
     * <code>int32 level = 2;</code>
     * @return The level.
     */
    @Override
    public int getLevel() {
      return level_;
    }
    /**
     * <code>int32 level = 2;</code>
     * @param value The level to set.
     */
    private void setLevel(int value) {

      level_ = value;
    }
    /**
     * <code>int32 level = 2;</code>
     */
    private void clearLevel() {

      level_ = 0;
    }

    public static final int ENABLE_FIELD_NUMBER = 3;
    private boolean enable_;
    /**
     * <code>bool enable = 3;</code>
     * @return The enable.
     */
    @Override
    public boolean getEnable() {
      return enable_;
    }
    /**
     * <code>bool enable = 3;</code>
     * @param value The enable to set.
     */
    private void setEnable(boolean value) {

      enable_ = value;
    }
    /**
     * <code>bool enable = 3;</code>
     */
    private void clearEnable() {

      enable_ = false;
    }

    public static final int IMAGEURL_FIELD_NUMBER = 4;
    private String imageURL_;
    /**
     * <code>string imageURL = 4;</code>
     * @return The imageURL.
     */
    @Override
    public String getImageURL() {
      return imageURL_;
    }
    /**
     * <code>string imageURL = 4;</code>
     * @return The bytes for imageURL.
     */
    @Override
    public com.google.protobuf.ByteString
        getImageURLBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(imageURL_);
    }
    /**
     * <code>string imageURL = 4;</code>
     * @param value The imageURL to set.
     */
    private void setImageURL(
        String value) {
      value.getClass();
  
      imageURL_ = value;
    }
    /**
     * <code>string imageURL = 4;</code>
     */
    private void clearImageURL() {

      imageURL_ = getDefaultInstance().getImageURL();
    }
    /**
     * <code>string imageURL = 4;</code>
     * @param value The bytes for imageURL to set.
     */
    private void setImageURLBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      imageURL_ = value.toStringUtf8();

    }

    public static final int ORDER_FIELD_NUMBER = 5;
    private int order_;
    /**
     * <code>int32 order = 5;</code>
     * @return The order.
     */
    @Override
    public int getOrder() {
      return order_;
    }
    /**
     * <code>int32 order = 5;</code>
     * @param value The order to set.
     */
    private void setOrder(int value) {

      order_ = value;
    }
    /**
     * <code>int32 order = 5;</code>
     */
    private void clearOrder() {

      order_ = 0;
    }

    public static Privilege parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Privilege parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Privilege parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Privilege parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Privilege parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Privilege parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Privilege parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Privilege parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Privilege parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Privilege parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Privilege parseFrom(ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Privilege parseFrom(
        ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(Privilege prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          Privilege, Builder> implements
        PrivilegeOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>string text = 1;</code>
       * @return The text.
       */
      @Override
      public String getText() {
        return instance.getText();
      }
      /**
       * <code>string text = 1;</code>
       * @return The bytes for text.
       */
      @Override
      public com.google.protobuf.ByteString
          getTextBytes() {
        return instance.getTextBytes();
      }
      /**
       * <code>string text = 1;</code>
       * @param value The text to set.
       * @return This builder for chaining.
       */
      public Builder setText(
          String value) {
        copyOnWrite();
        instance.setText(value);
        return this;
      }
      /**
       * <code>string text = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearText() {
        copyOnWrite();
        instance.clearText();
        return this;
      }
      /**
       * <code>string text = 1;</code>
       * @param value The bytes for text to set.
       * @return This builder for chaining.
       */
      public Builder setTextBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setTextBytes(value);
        return this;
      }

      /**
       * <code>int32 level = 2;</code>
       * @return The level.
       */
      @Override
      public int getLevel() {
        return instance.getLevel();
      }
      /**
       * <code>int32 level = 2;</code>
       * @param value The level to set.
       * @return This builder for chaining.
       */
      public Builder setLevel(int value) {
        copyOnWrite();
        instance.setLevel(value);
        return this;
      }
      /**
       * <code>int32 level = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearLevel() {
        copyOnWrite();
        instance.clearLevel();
        return this;
      }

      /**
       * <code>bool enable = 3;</code>
       * @return The enable.
       */
      @Override
      public boolean getEnable() {
        return instance.getEnable();
      }
      /**
       * <code>bool enable = 3;</code>
       * @param value The enable to set.
       * @return This builder for chaining.
       */
      public Builder setEnable(boolean value) {
        copyOnWrite();
        instance.setEnable(value);
        return this;
      }
      /**
       * <code>bool enable = 3;</code>
       * @return This builder for chaining.
       */
      public Builder clearEnable() {
        copyOnWrite();
        instance.clearEnable();
        return this;
      }

      /**
       * <code>string imageURL = 4;</code>
       * @return The imageURL.
       */
      @Override
      public String getImageURL() {
        return instance.getImageURL();
      }
      /**
       * <code>string imageURL = 4;</code>
       * @return The bytes for imageURL.
       */
      @Override
      public com.google.protobuf.ByteString
          getImageURLBytes() {
        return instance.getImageURLBytes();
      }
      /**
       * <code>string imageURL = 4;</code>
       * @param value The imageURL to set.
       * @return This builder for chaining.
       */
      public Builder setImageURL(
          String value) {
        copyOnWrite();
        instance.setImageURL(value);
        return this;
      }
      /**
       * <code>string imageURL = 4;</code>
       * @return This builder for chaining.
       */
      public Builder clearImageURL() {
        copyOnWrite();
        instance.clearImageURL();
        return this;
      }
      /**
       * <code>string imageURL = 4;</code>
       * @param value The bytes for imageURL to set.
       * @return This builder for chaining.
       */
      public Builder setImageURLBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setImageURLBytes(value);
        return this;
      }

      /**
       * <code>int32 order = 5;</code>
       * @return The order.
       */
      @Override
      public int getOrder() {
        return instance.getOrder();
      }
      /**
       * <code>int32 order = 5;</code>
       * @param value The order to set.
       * @return This builder for chaining.
       */
      public Builder setOrder(int value) {
        copyOnWrite();
        instance.setOrder(value);
        return this;
      }
      /**
       * <code>int32 order = 5;</code>
       * @return This builder for chaining.
       */
      public Builder clearOrder() {
        copyOnWrite();
        instance.clearOrder();
        return this;
      }

    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Privilege();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "text_",
            "level_",
            "enable_",
            "imageURL_",
            "order_",
          };
          String info =
              "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0208\u0002"
              + "\u0004\u0003\u0007\u0004\u0208\u0005\u0004";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<Privilege> parser = PARSER;
          if (parser == null) {
            synchronized (Privilege.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<Privilege>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }

    private static final Privilege DEFAULT_INSTANCE;
    static {
      Privilege defaultInstance = new Privilege();

      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        Privilege.class, defaultInstance);
    }

    public static Privilege getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<Privilege> PARSER;

    public static com.google.protobuf.Parser<Privilege> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface PrivilegeOrBuilder extends
      MessageLiteOrBuilder {

    @Override
    MessageLite getDefaultInstanceForType();

    /**
     * <code>string text = 1;</code>
     * @return The text.
     */
    String getText();
    /**
     * <code>string text = 1;</code>
     * @return The bytes for text.
     */
    com.google.protobuf.ByteString
        getTextBytes();

    /**
     * <code>int32 level = 2;</code>
     * @return The level.
     */
    int getLevel();

    /**
     * <code>bool enable = 3;</code>
     * @return The enable.
     */
    boolean getEnable();

    /**
     * <code>string imageURL = 4;</code>
     * @return The imageURL.
     */
    String getImageURL();
    /**
     * <code>string imageURL = 4;</code>
     * @return The bytes for imageURL.
     */
    com.google.protobuf.ByteString
        getImageURLBytes();

    /**
     * <code>int32 order = 5;</code>
     * @return The order.
     */
    int getOrder();

    @Override
    boolean isInitialized();
  }
}
