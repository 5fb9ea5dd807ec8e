package solvinia.protobuf;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.UnknownFieldSet;

public final class Frame {

	public static void registerAllExtensions(ExtensionRegistry registry) {
	}

	public static final class Int64Array extends GeneratedMessage implements Int64ArrayOrBuilder {
		private Int64Array(GeneratedMessage.Builder<?> builder) {
			super(builder);
			unknownFields = builder.getUnknownFields();
		}

		private Int64Array(boolean noInit) {
			unknownFields = UnknownFieldSet.getDefaultInstance();
		}

		private static final Int64Array defaultInstance = new Int64Array(true);

		public static Int64Array getDefaultInstance() {
			return defaultInstance;
		}

		public Int64Array getDefaultInstanceForType() {
			return defaultInstance;
		}

		private final UnknownFieldSet unknownFields;

		public final UnknownFieldSet getUnknownFields() {
			return unknownFields;
		}

		private Int64Array(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			initFields();
			int mutable_bitField0_ = 0;
			com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet.newBuilder();
			try {
				boolean done = false;
				while (!done) {
					int tag = input.readTag();
					switch (tag) {
					case 0:
						done = true;
						break;
					default: {
						if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
							done = true;
						}
						break;
					}
					case 8: {
						if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
							items_ = new java.util.ArrayList<Long>();
							mutable_bitField0_ |= 0x00000001;
						}
						items_.add(input.readSInt64());
						break;
					}
					case 10: {
						int length = input.readRawVarint32();
						int limit = input.pushLimit(length);
						if (!((mutable_bitField0_ & 0x00000001) == 0x00000001) && input.getBytesUntilLimit() > 0) {
							items_ = new java.util.ArrayList<Long>();
							mutable_bitField0_ |= 0x00000001;
						}
						while (input.getBytesUntilLimit() > 0) {
							items_.add(input.readSInt64());
						}
						input.popLimit(limit);
						break;
					}
					}
				}
			} catch (com.google.protobuf.InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (java.io.IOException e) {
				throw new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
			} finally {
				if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
					items_ = java.util.Collections.unmodifiableList(items_);
				}
				this.unknownFields = unknownFields.build();
				makeExtensionsImmutable();
			}
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return solvinia.protobuf.Frame.internal_static_Int64Array_descriptor;
		}

		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return solvinia.protobuf.Frame.internal_static_Int64Array_fieldAccessorTable
					.ensureFieldAccessorsInitialized(Int64Array.class, Builder.class);
		}

		public static com.google.protobuf.Parser<Int64Array> PARSER = new AbstractParser<Int64Array>() {
			public Int64Array parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new Int64Array(input, extensionRegistry);
			}
		};

		@Override
		public com.google.protobuf.Parser<Int64Array> getParserForType() {
			return PARSER;
		}

		public static final int ITEMS_FIELD_NUMBER = 1;
		private java.util.List<Long> items_;

		@Override
		public java.util.List<Long> getItemsList() {
			return items_;
		}

		@Override
		public int getItemsCount() {
			return items_.size();
		}

		@Override
		public long getItems(int index) {
			return items_.get(index);
		}

		private void initFields() {
			items_ = java.util.Collections.emptyList();
		}

		private byte memoizedIsInitialized = -1;

		@Override
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized != -1) {
				return isInitialized == 1;
			}

			memoizedIsInitialized = 1;
			return true;
		}

		@Override
		public void writeTo(CodedOutputStream output) throws java.io.IOException {
			getSerializedSize();
			for (int i = 0; i < items_.size(); i++) {
				output.writeSInt64(1, items_.get(i));
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		@Override
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) {
				return size;
			}

			size = 0;
			{
				int dataSize = 0;
				for (int i = 0; i < items_.size(); i++) {
					dataSize += com.google.protobuf.CodedOutputStream.computeSInt64SizeNoTag(items_.get(i));
				}
				size += dataSize;
				size += 1 * getItemsList().size();
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		private static final long serialVersionUID = 0L;

		@Override
		protected Object writeReplace() throws java.io.ObjectStreamException {
			return super.writeReplace();
		}

		public static Int64Array parseFrom(com.google.protobuf.ByteString data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static Int64Array parseFrom(com.google.protobuf.ByteString data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static Int64Array parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static Int64Array parseFrom(byte[] data, com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static Int64Array parseFrom(java.io.InputStream input) throws java.io.IOException {
			return PARSER.parseFrom(input);
		}

		public static Int64Array parseFrom(java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static Int64Array parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static Int64Array parseDelimitedFrom(java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static Int64Array parseFrom(CodedInputStream input) throws java.io.IOException {
			return PARSER.parseFrom(input);
		}

		public static Int64Array parseFrom(CodedInputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		public Builder newBuilderForType() {
			return newBuilder();
		}

		public static Builder newBuilder(Int64Array prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		@Override
		protected Builder newBuilderForType(BuilderParent parent) {
			Builder builder = new Builder(parent);
			return builder;
		}

		public static final class Builder extends GeneratedMessage.Builder<Builder> implements Int64ArrayOrBuilder {
			public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
				return solvinia.protobuf.Frame.internal_static_Int64Array_descriptor;
			}

			@Override
			protected FieldAccessorTable internalGetFieldAccessorTable() {
				return solvinia.protobuf.Frame.internal_static_Int64Array_fieldAccessorTable
						.ensureFieldAccessorsInitialized(Int64Array.class, Builder.class);
			}

			// Construct using solvinia.protobuf.Frame.Int64Array.newBuilder()
			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				if (GeneratedMessage.alwaysUseFieldBuilders) {
				}
			}

			private static Builder create() {
				return new Builder();
			}

			public Builder clear() {
				super.clear();
				items_ = java.util.Collections.emptyList();
				bitField0_ = (bitField0_ & ~0x00000001);
				return this;
			}

			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return solvinia.protobuf.Frame.internal_static_Int64Array_descriptor;
			}

			public Int64Array getDefaultInstanceForType() {
				return Int64Array.getDefaultInstance();
			}

			public Int64Array build() {
				Int64Array result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			public Int64Array buildPartial() {
				Int64Array result = new Int64Array(this);
				int from_bitField0_ = bitField0_;
				if (((bitField0_ & 0x00000001) == 0x00000001)) {
					items_ = java.util.Collections.unmodifiableList(items_);
					bitField0_ = (bitField0_ & ~0x00000001);
				}
				result.items_ = items_;
				onBuilt();
				return result;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof Int64Array) {
					return mergeFrom((Int64Array) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(Int64Array other) {
				if (other == Int64Array.getDefaultInstance())
					return this;
				if (!other.items_.isEmpty()) {
					if (items_.isEmpty()) {
						items_ = other.items_;
						bitField0_ = (bitField0_ & ~0x00000001);
					} else {
						ensureItemsIsMutable();
						items_.addAll(other.items_);
					}
					onChanged();
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public final boolean isInitialized() {
				return true;
			}

			public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws java.io.IOException {
				Int64Array parsedMessage = null;
				try {
					parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
				} catch (com.google.protobuf.InvalidProtocolBufferException e) {
					parsedMessage = (Int64Array) e.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null) {
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}

			private int bitField0_;

			private java.util.List<Long> items_ = java.util.Collections.emptyList();

			private void ensureItemsIsMutable() {
				if (!((bitField0_ & 0x00000001) == 0x00000001)) {
					items_ = new java.util.ArrayList<Long>(items_);
					bitField0_ |= 0x00000001;
				}
			}

			public java.util.List<Long> getItemsList() {
				return java.util.Collections.unmodifiableList(items_);
			}

			public int getItemsCount() {
				return items_.size();
			}

			public long getItems(int index) {
				return items_.get(index);
			}

			public Builder setItems(int index, long value) {
				ensureItemsIsMutable();
				items_.set(index, value);
				onChanged();
				return this;
			}

			public Builder addItems(long value) {
				ensureItemsIsMutable();
				items_.add(value);
				onChanged();
				return this;
			}

			public Builder addAllItems(Iterable<? extends Long> values) {
				ensureItemsIsMutable();
				super.addAll(values, items_);
				onChanged();
				return this;
			}

			public Builder clearItems() {
				items_ = java.util.Collections.emptyList();
				bitField0_ = (bitField0_ & ~0x00000001);
				onChanged();
				return this;
			}

			// @@protoc_insertion_point(builder_scope:Int64Array)
		}

		static {
			defaultInstance.initFields();
		}

		// @@protoc_insertion_point(class_scope:Int64Array)
	}

	public static interface Int64ArrayOrBuilder extends com.google.protobuf.MessageOrBuilder {
		java.util.List<Long> getItemsList();

		int getItemsCount();

		long getItems(int index);
	}
	
	public static final class PBFrame extends GeneratedMessage.ExtendableMessage<PBFrame> implements
			PBFrameOrBuilder {
		private PBFrame(GeneratedMessage.ExtendableBuilder<PBFrame, ?> builder) {
			super(builder);
			unknownFields = builder.getUnknownFields();
		}

		private PBFrame(boolean noInit) {
			unknownFields = UnknownFieldSet.getDefaultInstance();
		}

		private static final PBFrame defaultInstance = new PBFrame(true);

		public static PBFrame getDefaultInstance() {
			return defaultInstance;
		}

		public PBFrame getDefaultInstanceForType() {
			return defaultInstance;
		}

		private final UnknownFieldSet unknownFields;

		public final UnknownFieldSet getUnknownFields() {
			return unknownFields;
		}

		private PBFrame(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			initFields();
			com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet.newBuilder();
			try {
				boolean done = false;
				while (!done) {
					int tag = input.readTag();
					switch (tag) {
					case 0:
						done = true;
						break;
					default: {
						if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
							done = true;
						}
						break;
					}
					case 8: {
						bitField0_ |= 0x00000001;
						passportId_ = input.readSInt64();
						break;
					}
					case 16: {
						int rawValue = input.readEnum();
						Cmd value = Cmd.valueOf(rawValue);
						if (value == null) {
							unknownFields.mergeVarintField(2, rawValue);
						} else {
							bitField0_ |= 0x00000002;
							cmd_ = value;
						}
						break;
					}
					case 24: {
						bitField0_ |= 0x00000004;
						sessionId_ = input.readSInt32();
						break;
					}
					case 32: {
						bitField0_ |= 0x00000008;
						errorCode_ = input.readSInt32();
						break;
					}
					case 42: {
						bitField0_ |= 0x00000010;
						detail_ = input.readBytes();
						break;
					}
					case 50: {
						bitField0_ |= 0x00000020;
						extensionData_ = input.readBytes();
						break;
					}
					case 56: {
						bitField0_ |= 0x00000040;
						serverTimestamp_ = input.readSInt64();
						break;
					}
					case 64: {
						int rawValue = input.readEnum();
						App value = App.valueOf(rawValue);
						if (value == null) {
							unknownFields.mergeVarintField(8, rawValue);
						} else {
							bitField0_ |= 0x00000080;
							app_ = value;
						}
						break;
					}
					case 72: {
						bitField0_ |= 0x00000100;
						parkId_ = input.readSInt64();
						break;
					}
					}
				}
			} catch (com.google.protobuf.InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (java.io.IOException e) {
				throw new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
			} finally {
				this.unknownFields = unknownFields.build();
				makeExtensionsImmutable();
			}
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return solvinia.protobuf.Frame.internal_static_PBFrame_descriptor;
		}

		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return solvinia.protobuf.Frame.internal_static_PBFrame_fieldAccessorTable
					.ensureFieldAccessorsInitialized(PBFrame.class, Builder.class);
		}

		public static com.google.protobuf.Parser<PBFrame> PARSER = new AbstractParser<PBFrame>() {
			public PBFrame parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new PBFrame(input, extensionRegistry);
			}
		};

		@Override
		public com.google.protobuf.Parser<PBFrame> getParserForType() {
			return PARSER;
		}

		private int bitField0_;
		public static final int PASSPORT_ID_FIELD_NUMBER = 1;
		private long passportId_;

		public boolean hasPassportId() {
			return ((bitField0_ & 0x00000001) == 0x00000001);
		}

		public long getPassportId() {
			return passportId_;
		}

		public static final int CMD_FIELD_NUMBER = 2;
		private Cmd cmd_;

		public boolean hasCmd() {
			return ((bitField0_ & 0x00000002) == 0x00000002);
		}

		public Cmd getCmd() {
			return cmd_;
		}

		public static final int SESSION_ID_FIELD_NUMBER = 3;
		private int sessionId_;

		public boolean hasSessionId() {
			return ((bitField0_ & 0x00000004) == 0x00000004);
		}

		public int getSessionId() {
			return sessionId_;
		}

		public static final int ERROR_CODE_FIELD_NUMBER = 4;
		private int errorCode_;

		public boolean hasErrorCode() {
			return ((bitField0_ & 0x00000008) == 0x00000008);
		}

		public int getErrorCode() {
			return errorCode_;
		}

		public static final int DETAIL_FIELD_NUMBER = 5;
		private Object detail_;

		public boolean hasDetail() {
			return ((bitField0_ & 0x00000010) == 0x00000010);
		}

		public String getDetail() {
			Object ref = detail_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
				String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					detail_ = s;
				}
				return s;
			}
		}

		public com.google.protobuf.ByteString getDetailBytes() {
			Object ref = detail_;
			if (ref instanceof String) {
				com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
				detail_ = b;
				return b;
			} else {
				return (com.google.protobuf.ByteString) ref;
			}
		}

		public static final int EXTENSIONDATA_FIELD_NUMBER = 6;
		private com.google.protobuf.ByteString extensionData_;

		public boolean hasExtensionData() {
			return ((bitField0_ & 0x00000020) == 0x00000020);
		}

		public com.google.protobuf.ByteString getExtensionData() {
			return extensionData_;
		}

		public static final int SERVER_TIMESTAMP_FIELD_NUMBER = 7;
		private long serverTimestamp_;

		public boolean hasServerTimestamp() {
			return ((bitField0_ & 0x00000040) == 0x00000040);
		}

		public long getServerTimestamp() {
			return serverTimestamp_;
		}

		public static final int APP_FIELD_NUMBER = 8;
		private App app_;

		public boolean hasApp() {
			return ((bitField0_ & 0x00000080) == 0x00000080);
		}

		public App getApp() {
			return app_;
		}

		public static final int PARKID_FIELD_NUMBER = 9;
		private long parkId_;

		public boolean hasParkId() {
			return ((bitField0_ & 0x00000100) == 0x00000100);
		}

		public long getParkId() {
			return parkId_;
		}

		private void initFields() {
			passportId_ = 0L;
			cmd_ = Cmd.Cmd_Nil;
			sessionId_ = 0;
			errorCode_ = 0;
			detail_ = "";
			extensionData_ = com.google.protobuf.ByteString.EMPTY;
			serverTimestamp_ = 0L;
			app_ = App.Park;
			parkId_ = 0L;
		}

		private byte memoizedIsInitialized = -1;

		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized != -1)
				return isInitialized == 1;

			if (!extensionsAreInitialized()) {
				memoizedIsInitialized = 0;
				return false;
			}
			memoizedIsInitialized = 1;
			return true;
		}

		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			getSerializedSize();
			com.google.protobuf.GeneratedMessage.ExtendableMessage<PBFrame>.ExtensionWriter extensionWriter = newExtensionWriter();
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				output.writeSInt64(1, passportId_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				output.writeEnum(2, cmd_.getNumber());
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				output.writeSInt32(3, sessionId_);
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				output.writeSInt32(4, errorCode_);
			}
			if (((bitField0_ & 0x00000010) == 0x00000010)) {
				output.writeBytes(5, getDetailBytes());
			}
			if (((bitField0_ & 0x00000020) == 0x00000020)) {
				output.writeBytes(6, extensionData_);
			}
			if (((bitField0_ & 0x00000040) == 0x00000040)) {
				output.writeSInt64(7, serverTimestamp_);
			}
			if (((bitField0_ & 0x00000080) == 0x00000080)) {
				output.writeEnum(8, app_.getNumber());
			}
			if (((bitField0_ & 0x00000100) == 0x00000100)) {
				output.writeSInt64(9, parkId_);
			}
			extensionWriter.writeUntil(536870912, output);
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1)
				return size;

			size = 0;
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				size += com.google.protobuf.CodedOutputStream.computeSInt64Size(1, passportId_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				size += com.google.protobuf.CodedOutputStream.computeEnumSize(2, cmd_.getNumber());
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				size += com.google.protobuf.CodedOutputStream.computeSInt32Size(3, sessionId_);
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				size += com.google.protobuf.CodedOutputStream.computeSInt32Size(4, errorCode_);
			}
			if (((bitField0_ & 0x00000010) == 0x00000010)) {
				size += com.google.protobuf.CodedOutputStream.computeBytesSize(5, getDetailBytes());
			}
			if (((bitField0_ & 0x00000020) == 0x00000020)) {
				size += com.google.protobuf.CodedOutputStream.computeBytesSize(6, extensionData_);
			}
			if (((bitField0_ & 0x00000040) == 0x00000040)) {
				size += com.google.protobuf.CodedOutputStream.computeSInt64Size(7, serverTimestamp_);
			}
			if (((bitField0_ & 0x00000080) == 0x00000080)) {
				size += com.google.protobuf.CodedOutputStream.computeEnumSize(8, app_.getNumber());
			}
			if (((bitField0_ & 0x00000100) == 0x00000100)) {
				size += com.google.protobuf.CodedOutputStream.computeSInt64Size(9, parkId_);
			}
			size += extensionsSerializedSize();
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		private static final long serialVersionUID = 0L;

		@Override
		protected Object writeReplace() throws java.io.ObjectStreamException {
			return super.writeReplace();
		}

		public static PBFrame parseFrom(com.google.protobuf.ByteString data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static PBFrame parseFrom(com.google.protobuf.ByteString data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static PBFrame parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static PBFrame parseFrom(byte[] data, com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static PBFrame parseFrom(java.io.InputStream input) throws java.io.IOException {
			return PARSER.parseFrom(input);
		}

		public static PBFrame parseFrom(java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static PBFrame parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static PBFrame parseDelimitedFrom(java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static PBFrame parseFrom(CodedInputStream input) throws java.io.IOException {
			return PARSER.parseFrom(input);
		}

		public static PBFrame parseFrom(CodedInputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		public Builder newBuilderForType() {
			return newBuilder();
		}

		public static Builder newBuilder(PBFrame prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		@Override
		protected Builder newBuilderForType(BuilderParent parent) {
			Builder builder = new Builder(parent);
			return builder;
		}

		public static enum SessionId implements ProtocolMessageEnum {
			SessionId_ClientMin(0, 1),
			SessionId_ClientMax(1, 1073741823),
			SessionId_ServerMin(2, 1073741824),
			SessionId_ServerMax(3, 2147483646),;

			public static final int SessionId_ClientMin_VALUE = 1;
			public static final int SessionId_ClientMax_VALUE = 1073741823;
			public static final int SessionId_ServerMin_VALUE = 1073741824;
			public static final int SessionId_ServerMax_VALUE = 2147483646;

			public final int getNumber() {
				return value;
			}

			public static SessionId valueOf(int value) {
				switch (value) {
				case 1:
					return SessionId_ClientMin;
				case 1073741823:
					return SessionId_ClientMax;
				case 1073741824:
					return SessionId_ServerMin;
				case 2147483646:
					return SessionId_ServerMax;
				default:
					return null;
				}
			}

			public static Internal.EnumLiteMap<SessionId> internalGetValueMap() {
				return internalValueMap;
			}

			private static Internal.EnumLiteMap<SessionId> internalValueMap = new Internal.EnumLiteMap<SessionId>() {
				public SessionId findValueByNumber(int number) {
					return SessionId.valueOf(number);
				}
			};

			public final com.google.protobuf.Descriptors.EnumValueDescriptor getValueDescriptor() {
				return getDescriptor().getValues().get(index);
			}

			public final com.google.protobuf.Descriptors.EnumDescriptor getDescriptorForType() {
				return getDescriptor();
			}

			public static final com.google.protobuf.Descriptors.EnumDescriptor getDescriptor() {
				return PBFrame.getDescriptor().getEnumTypes().get(1);
			}

			private static final SessionId[] VALUES = values();

			public static SessionId valueOf(com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
				if (desc.getType() != getDescriptor()) {
					throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
				}
				return VALUES[desc.getIndex()];
			}

			private final int index;
			private final int value;

			private SessionId(int index, int value) {
				this.index = index;
				this.value = value;
			}
		}

		public static enum App implements ProtocolMessageEnum {
			Solvinia(0, 1),
			Park(1, 2),;

			public static final int Solvinia_VALUE = 1;
			public static final int Park_VALUE = 2;

			public final int getNumber() {
				return value;
			}

			public static App valueOf(int value) {
				switch (value) {
				case 1:
					return Solvinia;
				case 2:
					return Park;
				default:
					return null;
				}
			}

			public static Internal.EnumLiteMap<App> internalGetValueMap() {
				return internalValueMap;
			}

			private static Internal.EnumLiteMap<App> internalValueMap = new Internal.EnumLiteMap<App>() {
				public App findValueByNumber(int number) {
					return App.valueOf(number);
				}
			};

			public final com.google.protobuf.Descriptors.EnumValueDescriptor getValueDescriptor() {
				return getDescriptor().getValues().get(index);
			}

			public final com.google.protobuf.Descriptors.EnumDescriptor getDescriptorForType() {
				return getDescriptor();
			}

			public static final com.google.protobuf.Descriptors.EnumDescriptor getDescriptor() {
				return PBFrame.getDescriptor().getEnumTypes().get(2);
			}

			private static final App[] VALUES = values();

			public static App valueOf(com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
				if (desc.getType() != getDescriptor()) {
					throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
				}
				return VALUES[desc.getIndex()];
			}

			private final int index;
			private final int value;

			private App(int index, int value) {
				this.index = index;
				this.value = value;
			}
		}

		public static enum Cmd implements ProtocolMessageEnum {
			Cmd_Nil(0, 0),
			Cmd_FetchPassport(1, 100),
			Cmd_FetchChangedPassports(2, 101),
			Cmd_PassportChangedNotification(3, 150),
			Cmd_FetchRoster(4, 200),
			Cmd_FetchChangedRoster(5, 201),
			Cmd_FetchRosterRequest(6, 202),
			Cmd_RosterChangedNotification(7, 250),
			Cmd_RosterRequestNotification(8, 251),
			Cmd_FetchGroup(9, 300),
			Cmd_FetchGroupAndMembers(10, 301),
			Cmd_FetchGroupAndMembersByPassportId(11, 302),
			Cmd_FetchChangedGroup(12, 303),
			Cmd_GroupChangedNotification(13, 350),
			Cmd_FetchCorporation(14, 400),
			Cmd_FetchChangedCorporation(15, 401),
			Cmd_FetchCorporationByPassportId(16, 402),
			Cmd_FetchCorporationStruct(17, 403),
			Cmd_CorporationChangedNotification(18, 450),
			Cmd_FetchParkMembers(19, 500),
			Cmd_FetchUserParksByPassportId(20, 501),
			Cmd_ParkMembersChangedNotification(21, 550),
			Cmd_SendWave(22, 1000),
			Cmd_SendWaveComment(23, 1001),
			Cmd_FetchWaveComment(24, 1002),
			Cmd_DeleteWave(25, 1003),
			Cmd_DeleteWaveComment(26, 1004),
			Cmd_ClearMyWaveComment(27, 1005),
			Cmd_FetchWaves(28, 1006),
			Cmd_FetchWaveIds(29, 1007),
			Cmd_FetchWaveCommentIds(30, 1008),
			Cmd_FetchAllWaves(31, 1009),
			Cmd_FetchUserWaveCount(32, 1010),
			Cmd_FetchWavesAndComents(33, 1024),
			Cmd_FetchTopWaves(34, 1025),
			Cmd_FetchParkWaves(35, 1026),
			Cmd_SendRedPacket(36, 1100),
			Cmd_RobRedPacket(37, 1101),
			Cmd_FetchRedPacket(38, 1102),
			Cmd_FetchRedPacketTicket(39, 1103),
			Cmd_SetRedPacketTicketReceived(40, 1104),
			Cmd_FetchRedPackets(41, 1105),
			Cmd_FetchRedPacketCount(42, 1106),
			Cmd_FetchRedPacketMyTicketCount(43, 1107),;

			public static final int Cmd_Nil_VALUE = 0;
			public static final int Cmd_FetchPassport_VALUE = 100;
			public static final int Cmd_FetchChangedPassports_VALUE = 101;
			public static final int Cmd_PassportChangedNotification_VALUE = 150;
			public static final int Cmd_FetchRoster_VALUE = 200;
			public static final int Cmd_FetchChangedRoster_VALUE = 201;
			public static final int Cmd_FetchRosterRequest_VALUE = 202;
			public static final int Cmd_RosterChangedNotification_VALUE = 250;
			public static final int Cmd_RosterRequestNotification_VALUE = 251;
			public static final int Cmd_FetchGroup_VALUE = 300;
			public static final int Cmd_FetchGroupAndMembers_VALUE = 301;
			public static final int Cmd_FetchGroupAndMembersByPassportId_VALUE = 302;
			public static final int Cmd_FetchChangedGroup_VALUE = 303;
			public static final int Cmd_GroupChangedNotification_VALUE = 350;
			public static final int Cmd_FetchCorporation_VALUE = 400;
			public static final int Cmd_FetchChangedCorporation_VALUE = 401;
			public static final int Cmd_FetchCorporationByPassportId_VALUE = 402;
			public static final int Cmd_FetchCorporationStruct_VALUE = 403;
			public static final int Cmd_CorporationChangedNotification_VALUE = 450;
			public static final int Cmd_FetchParkMembers_VALUE = 500;
			public static final int Cmd_FetchUserParksByPassportId_VALUE = 501;
			public static final int Cmd_ParkMembersChangedNotification_VALUE = 550;
			public static final int Cmd_SendWave_VALUE = 1000;
			public static final int Cmd_SendWaveComment_VALUE = 1001;
			public static final int Cmd_FetchWaveComment_VALUE = 1002;
			public static final int Cmd_DeleteWave_VALUE = 1003;
			public static final int Cmd_DeleteWaveComment_VALUE = 1004;
			public static final int Cmd_ClearMyWaveComment_VALUE = 1005;
			public static final int Cmd_FetchWaves_VALUE = 1006;
			public static final int Cmd_FetchWaveIds_VALUE = 1007;
			public static final int Cmd_FetchWaveCommentIds_VALUE = 1008;
			public static final int Cmd_FetchAllWaves_VALUE = 1009;
			public static final int Cmd_FetchUserWaveCount_VALUE = 1010;
			public static final int Cmd_FetchWavesAndComents_VALUE = 1024;
			public static final int Cmd_FetchTopWaves_VALUE = 1025;
			public static final int Cmd_FetchParkWaves_VALUE = 1026;
			public static final int Cmd_SendRedPacket_VALUE = 1100;
			public static final int Cmd_RobRedPacket_VALUE = 1101;
			public static final int Cmd_FetchRedPacket_VALUE = 1102;
			public static final int Cmd_FetchRedPacketTicket_VALUE = 1103;
			public static final int Cmd_SetRedPacketTicketReceived_VALUE = 1104;
			public static final int Cmd_FetchRedPackets_VALUE = 1105;
			public static final int Cmd_FetchRedPacketCount_VALUE = 1106;
			public static final int Cmd_FetchRedPacketMyTicketCount_VALUE = 1107;

			public final int getNumber() {
				return value;
			}

			public static Cmd valueOf(int value) {
				switch (value) {
				case 0:
					return Cmd_Nil;
				case 100:
					return Cmd_FetchPassport;
				case 101:
					return Cmd_FetchChangedPassports;
				case 150:
					return Cmd_PassportChangedNotification;
				case 200:
					return Cmd_FetchRoster;
				case 201:
					return Cmd_FetchChangedRoster;
				case 202:
					return Cmd_FetchRosterRequest;
				case 250:
					return Cmd_RosterChangedNotification;
				case 251:
					return Cmd_RosterRequestNotification;
				case 300:
					return Cmd_FetchGroup;
				case 301:
					return Cmd_FetchGroupAndMembers;
				case 302:
					return Cmd_FetchGroupAndMembersByPassportId;
				case 303:
					return Cmd_FetchChangedGroup;
				case 350:
					return Cmd_GroupChangedNotification;
				case 400:
					return Cmd_FetchCorporation;
				case 401:
					return Cmd_FetchChangedCorporation;
				case 402:
					return Cmd_FetchCorporationByPassportId;
				case 403:
					return Cmd_FetchCorporationStruct;
				case 450:
					return Cmd_CorporationChangedNotification;
				case 500:
					return Cmd_FetchParkMembers;
				case 501:
					return Cmd_FetchUserParksByPassportId;
				case 550:
					return Cmd_ParkMembersChangedNotification;
				case 1000:
					return Cmd_SendWave;
				case 1001:
					return Cmd_SendWaveComment;
				case 1002:
					return Cmd_FetchWaveComment;
				case 1003:
					return Cmd_DeleteWave;
				case 1004:
					return Cmd_DeleteWaveComment;
				case 1005:
					return Cmd_ClearMyWaveComment;
				case 1006:
					return Cmd_FetchWaves;
				case 1007:
					return Cmd_FetchWaveIds;
				case 1008:
					return Cmd_FetchWaveCommentIds;
				case 1009:
					return Cmd_FetchAllWaves;
				case 1010:
					return Cmd_FetchUserWaveCount;
				case 1024:
					return Cmd_FetchWavesAndComents;
				case 1025:
					return Cmd_FetchTopWaves;
				case 1026:
					return Cmd_FetchParkWaves;
				case 1100:
					return Cmd_SendRedPacket;
				case 1101:
					return Cmd_RobRedPacket;
				case 1102:
					return Cmd_FetchRedPacket;
				case 1103:
					return Cmd_FetchRedPacketTicket;
				case 1104:
					return Cmd_SetRedPacketTicketReceived;
				case 1105:
					return Cmd_FetchRedPackets;
				case 1106:
					return Cmd_FetchRedPacketCount;
				case 1107:
					return Cmd_FetchRedPacketMyTicketCount;
				default:
					return null;
				}
			}

			public static Internal.EnumLiteMap<Cmd> internalGetValueMap() {
				return internalValueMap;
			}

			private static Internal.EnumLiteMap<Cmd> internalValueMap = new Internal.EnumLiteMap<Cmd>() {
				public Cmd findValueByNumber(int number) {
					return Cmd.valueOf(number);
				}
			};

			public final com.google.protobuf.Descriptors.EnumValueDescriptor getValueDescriptor() {
				return getDescriptor().getValues().get(index);
			}

			public final com.google.protobuf.Descriptors.EnumDescriptor getDescriptorForType() {
				return getDescriptor();
			}

			public static final com.google.protobuf.Descriptors.EnumDescriptor getDescriptor() {
				return PBFrame.getDescriptor().getEnumTypes().get(0);
			}

			private static final Cmd[] VALUES = values();

			public static Cmd valueOf(com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
				if (desc.getType() != getDescriptor()) {
					throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
				}
				return VALUES[desc.getIndex()];
			}

			private final int index;
			private final int value;

			private Cmd(int index, int value) {
				this.index = index;
				this.value = value;
			}
		}

		public static final class Builder extends GeneratedMessage.ExtendableBuilder<PBFrame, Builder> implements
				PBFrameOrBuilder {
			public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
				return solvinia.protobuf.Frame.internal_static_PBFrame_descriptor;
			}

			@Override
			protected FieldAccessorTable internalGetFieldAccessorTable() {
				return solvinia.protobuf.Frame.internal_static_PBFrame_fieldAccessorTable
						.ensureFieldAccessorsInitialized(PBFrame.class, Builder.class);
			}

			// Construct using solvinia.protobuf.Frame.PBFrame.newBuilder()
			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				if (GeneratedMessage.alwaysUseFieldBuilders) {
				}
			}

			private static Builder create() {
				return new Builder();
			}

			public Builder clear() {
				super.clear();
				passportId_ = 0L;
				bitField0_ = (bitField0_ & ~0x00000001);
				cmd_ = Cmd.Cmd_Nil;
				bitField0_ = (bitField0_ & ~0x00000002);
				sessionId_ = 0;
				bitField0_ = (bitField0_ & ~0x00000004);
				errorCode_ = 0;
				bitField0_ = (bitField0_ & ~0x00000008);
				detail_ = "";
				bitField0_ = (bitField0_ & ~0x00000010);
				extensionData_ = com.google.protobuf.ByteString.EMPTY;
				bitField0_ = (bitField0_ & ~0x00000020);
				serverTimestamp_ = 0L;
				bitField0_ = (bitField0_ & ~0x00000040);
				app_ = App.Park;
				bitField0_ = (bitField0_ & ~0x00000080);
				parkId_ = 0L;
				bitField0_ = (bitField0_ & ~0x00000100);
				return this;
			}

			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return solvinia.protobuf.Frame.internal_static_PBFrame_descriptor;
			}

			public PBFrame getDefaultInstanceForType() {
				return PBFrame.getDefaultInstance();
			}

			public PBFrame build() {
				PBFrame result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			public PBFrame buildPartial() {
				PBFrame result = new PBFrame(this);
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
					to_bitField0_ |= 0x00000001;
				}
				result.passportId_ = passportId_;
				if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
					to_bitField0_ |= 0x00000002;
				}
				result.cmd_ = cmd_;
				if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
					to_bitField0_ |= 0x00000004;
				}
				result.sessionId_ = sessionId_;
				if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
					to_bitField0_ |= 0x00000008;
				}
				result.errorCode_ = errorCode_;
				if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
					to_bitField0_ |= 0x00000010;
				}
				result.detail_ = detail_;
				if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
					to_bitField0_ |= 0x00000020;
				}
				result.extensionData_ = extensionData_;
				if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
					to_bitField0_ |= 0x00000040;
				}
				result.serverTimestamp_ = serverTimestamp_;
				if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
					to_bitField0_ |= 0x00000080;
				}
				result.app_ = app_;
				if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
					to_bitField0_ |= 0x00000100;
				}
				result.parkId_ = parkId_;
				result.bitField0_ = to_bitField0_;
				onBuilt();
				return result;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof PBFrame) {
					return mergeFrom((PBFrame) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(PBFrame other) {
				if (other == PBFrame.getDefaultInstance())
					return this;
				if (other.hasPassportId()) {
					setPassportId(other.getPassportId());
				}
				if (other.hasCmd()) {
					setCmd(other.getCmd());
				}
				if (other.hasSessionId()) {
					setSessionId(other.getSessionId());
				}
				if (other.hasErrorCode()) {
					setErrorCode(other.getErrorCode());
				}
				if (other.hasDetail()) {
					bitField0_ |= 0x00000010;
					detail_ = other.detail_;
					onChanged();
				}
				if (other.hasExtensionData()) {
					setExtensionData(other.getExtensionData());
				}
				if (other.hasServerTimestamp()) {
					setServerTimestamp(other.getServerTimestamp());
				}
				if (other.hasApp()) {
					setApp(other.getApp());
				}
				if (other.hasParkId()) {
					setParkId(other.getParkId());
				}
				this.mergeExtensionFields(other);
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public final boolean isInitialized() {
				return extensionsAreInitialized();
			}

			public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws java.io.IOException {
				PBFrame parsedMessage = null;
				try {
					parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
				} catch (com.google.protobuf.InvalidProtocolBufferException e) {
					parsedMessage = (PBFrame) e.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null) {
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}

			private int bitField0_;

			private long passportId_;

			public boolean hasPassportId() {
				return ((bitField0_ & 0x00000001) == 0x00000001);
			}

			public long getPassportId() {
				return passportId_;
			}

			public Builder setPassportId(long value) {
				bitField0_ |= 0x00000001;
				passportId_ = value;
				onChanged();
				return this;
			}

			public Builder clearPassportId() {
				bitField0_ = (bitField0_ & ~0x00000001);
				passportId_ = 0L;
				onChanged();
				return this;
			}

			private Cmd cmd_ = Cmd.Cmd_Nil;

			public boolean hasCmd() {
				return ((bitField0_ & 0x00000002) == 0x00000002);
			}

			public Cmd getCmd() {
				return cmd_;
			}

			public Builder setCmd(Cmd value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000002;
				cmd_ = value;
				onChanged();
				return this;
			}

			public Builder clearCmd() {
				bitField0_ = (bitField0_ & ~0x00000002);
				cmd_ = Cmd.Cmd_Nil;
				onChanged();
				return this;
			}

			private int sessionId_;

			public boolean hasSessionId() {
				return ((bitField0_ & 0x00000004) == 0x00000004);
			}

			public int getSessionId() {
				return sessionId_;
			}

			public Builder setSessionId(int value) {
				bitField0_ |= 0x00000004;
				sessionId_ = value;
				onChanged();
				return this;
			}

			public Builder clearSessionId() {
				bitField0_ = (bitField0_ & ~0x00000004);
				sessionId_ = 0;
				onChanged();
				return this;
			}

			private int errorCode_;

			public boolean hasErrorCode() {
				return ((bitField0_ & 0x00000008) == 0x00000008);
			}

			public int getErrorCode() {
				return errorCode_;
			}

			public Builder setErrorCode(int value) {
				bitField0_ |= 0x00000008;
				errorCode_ = value;
				onChanged();
				return this;
			}

			public Builder clearErrorCode() {
				bitField0_ = (bitField0_ & ~0x00000008);
				errorCode_ = 0;
				onChanged();
				return this;
			}

			private Object detail_ = "";

			public boolean hasDetail() {
				return ((bitField0_ & 0x00000010) == 0x00000010);
			}

			public String getDetail() {
				Object ref = detail_;
				if (!(ref instanceof String)) {
					String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
					detail_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}

			public com.google.protobuf.ByteString getDetailBytes() {
				Object ref = detail_;
				if (ref instanceof String) {
					com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
					detail_ = b;
					return b;
				} else {
					return (com.google.protobuf.ByteString) ref;
				}
			}

			public Builder setDetail(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000010;
				detail_ = value;
				onChanged();
				return this;
			}

			public Builder clearDetail() {
				bitField0_ = (bitField0_ & ~0x00000010);
				detail_ = getDefaultInstance().getDetail();
				onChanged();
				return this;
			}

			public Builder setDetailBytes(com.google.protobuf.ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000010;
				detail_ = value;
				onChanged();
				return this;
			}

			private com.google.protobuf.ByteString extensionData_ = com.google.protobuf.ByteString.EMPTY;

			public boolean hasExtensionData() {
				return ((bitField0_ & 0x00000020) == 0x00000020);
			}

			public com.google.protobuf.ByteString getExtensionData() {
				return extensionData_;
			}

			public Builder setExtensionData(com.google.protobuf.ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000020;
				extensionData_ = value;
				onChanged();
				return this;
			}

			public Builder clearExtensionData() {
				bitField0_ = (bitField0_ & ~0x00000020);
				extensionData_ = getDefaultInstance().getExtensionData();
				onChanged();
				return this;
			}

			private long serverTimestamp_;

			public boolean hasServerTimestamp() {
				return ((bitField0_ & 0x00000040) == 0x00000040);
			}

			public long getServerTimestamp() {
				return serverTimestamp_;
			}

			public Builder setServerTimestamp(long value) {
				bitField0_ |= 0x00000040;
				serverTimestamp_ = value;
				onChanged();
				return this;
			}

			public Builder clearServerTimestamp() {
				bitField0_ = (bitField0_ & ~0x00000040);
				serverTimestamp_ = 0L;
				onChanged();
				return this;
			}

			private App app_ = App.Park;

			public boolean hasApp() {
				return ((bitField0_ & 0x00000080) == 0x00000080);
			}

			public App getApp() {
				return app_;
			}

			public Builder setApp(App value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000080;
				app_ = value;
				onChanged();
				return this;
			}

			public Builder clearApp() {
				bitField0_ = (bitField0_ & ~0x00000080);
				app_ = App.Park;
				onChanged();
				return this;
			}

			private long parkId_;

			public boolean hasParkId() {
				return ((bitField0_ & 0x00000100) == 0x00000100);
			}

			public long getParkId() {
				return parkId_;
			}

			public Builder setParkId(long value) {
				bitField0_ |= 0x00000100;
				parkId_ = value;
				onChanged();
				return this;
			}

			public Builder clearParkId() {
				bitField0_ = (bitField0_ & ~0x00000100);
				parkId_ = 0L;
				onChanged();
				return this;
			}

			// @@protoc_insertion_point(builder_scope:PBFrame)
		}

		static {
			defaultInstance.initFields();
		}

		// @@protoc_insertion_point(class_scope:PBFrame)
	}

	public static interface PBFrameOrBuilder extends
			com.google.protobuf.GeneratedMessage.ExtendableMessageOrBuilder<PBFrame> {
		boolean hasPassportId();

		long getPassportId();

		boolean hasCmd();

		PBFrame.Cmd getCmd();

		boolean hasSessionId();

		int getSessionId();

		boolean hasErrorCode();

		int getErrorCode();

		boolean hasDetail();

		String getDetail();

		com.google.protobuf.ByteString getDetailBytes();

		boolean hasExtensionData();

		com.google.protobuf.ByteString getExtensionData();

		boolean hasServerTimestamp();

		long getServerTimestamp();

		boolean hasApp();

		PBFrame.App getApp();

		boolean hasParkId();

		long getParkId();
	}

	private static com.google.protobuf.Descriptors.Descriptor internal_static_PBFrame_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_PBFrame_fieldAccessorTable;
	private static com.google.protobuf.Descriptors.Descriptor internal_static_Int64Array_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_Int64Array_fieldAccessorTable;

	public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}

	private static com.google.protobuf.Descriptors.FileDescriptor descriptor;

	private Frame() {
	}

	static {
		String[] descriptorData = {
				"\n\u000bframe.proto\"\u008c\r\n\u0007PBFrame\u0012\u0013\n\u000bpassport_id\u0018\u0001 \u0001(\u0012\u0012\"\n\u0003cmd\u0018\u0002 \u0001(\u000e2\f.PBFrame.Cmd:\u0007Cmd_Nil\u0012\u0012\n\nsession_id\u0018\u0003 \u0001(\u0011\u0012\u0012\n\nerror_code\u0018\u0004 \u0001(\u0011\u0012\u000e\n\u0006detail\u0018\u0005 \u0001(\t\u0012\u0015\n\rextensionData\u0018\u0006 \u0001(\f\u0012\u0018\n\u0010server_timestamp\u0018\u0007 \u0001(\u0012\u0012\u001f\n\u0003app\u0018\b \u0001(\u000e2\f.PBFrame.App:\u0004Park\u0012\u000e\n\u0006parkId\u0018\t \u0001(\u0012\"\u008a\n\n\u0003Cmd\u0012\u000b\n\u0007Cmd_Nil\u0010\0\u0012\u0015\n\u0011Cmd_FetchPassport\u0010d\u0012\u001d\n\u0019Cmd_FetchChangedPassports\u0010e\u0012$\n\u001fCmd_PassportChangedNotification\u0010\u0096\u0001\u0012\u0014\n\u000fCmd_FetchRoster\u0010\u00c8\u0001\u0012\u001b\n\u0016Cmd_FetchChangedRoster\u0010\u00c9\u0001",
				"\u0012\u001b\n\u0016Cmd_FetchRosterRequest\u0010\u00ca\u0001\u0012\"\n\u001dCmd_RosterChangedNotification\u0010\u00fa\u0001\u0012\"\n\u001dCmd_RosterRequestNotification\u0010\u00fb\u0001\u0012\u0013\n\u000eCmd_FetchGroup\u0010\u00ac\u0002\u0012\u001d\n\u0018Cmd_FetchGroupAndMembers\u0010\u00ad\u0002\u0012)\n$Cmd_FetchGroupAndMembersByPassportId\u0010\u00ae\u0002\u0012\u001a\n\u0015Cmd_FetchChangedGroup\u0010\u00af\u0002\u0012!\n\u001cCmd_GroupChangedNotification\u0010\u00de\u0002\u0012\u0019\n\u0014Cmd_FetchCorporation\u0010\u0090\u0003\u0012 \n\u001bCmd_FetchChangedCorporation\u0010\u0091\u0003\u0012%\n Cmd_FetchCorporationByPassportId\u0010\u0092\u0003\u0012\u001f\n\u001aCmd_FetchCorporationStruct\u0010\u0093\u0003\u0012'\n\"Cmd_",
				"CorporationChangedNotification\u0010\u00c2\u0003\u0012\u0019\n\u0014Cmd_FetchParkMembers\u0010\u00f4\u0003\u0012#\n\u001eCmd_FetchUserParksByPassportId\u0010\u00f5\u0003\u0012'\n\"Cmd_ParkMembersChangedNotification\u0010\u00a6\u0004\u0012\u0011\n\fCmd_SendWave\u0010\u00e8\u0007\u0012\u0018\n\u0013Cmd_SendWaveComment\u0010\u00e9\u0007\u0012\u0019\n\u0014Cmd_FetchWaveComment\u0010\u00ea\u0007\u0012\u0013\n\u000eCmd_DeleteWave\u0010\u00eb\u0007\u0012\u001a\n\u0015Cmd_DeleteWaveComment\u0010\u00ec\u0007\u0012\u001b\n\u0016Cmd_ClearMyWaveComment\u0010\u00ed\u0007\u0012\u0013\n\u000eCmd_FetchWaves\u0010\u00ee\u0007\u0012\u0015\n\u0010Cmd_FetchWaveIds\u0010\u00ef\u0007\u0012\u001c\n\u0017Cmd_FetchWaveCommentIds\u0010\u00f0\u0007\u0012\u0016\n\u0011Cmd_FetchAllWaves\u0010\u00f1\u0007\u0012\u001b\n\u0016Cmd_FetchU",
				"serWaveCount\u0010\u00f2\u0007\u0012\u001d\n\u0018Cmd_FetchWavesAndComents\u0010\u0080\b\u0012\u0016\n\u0011Cmd_FetchTopWaves\u0010\u0081\b\u0012\u0017\n\u0012Cmd_FetchParkWaves\u0010\u0082\b\u0012\u0016\n\u0011Cmd_SendRedPacket\u0010\u00cc\b\u0012\u0015\n\u0010Cmd_RobRedPacket\u0010\u00cd\b\u0012\u0017\n\u0012Cmd_FetchRedPacket\u0010\u00ce\b\u0012\u001d\n\u0018Cmd_FetchRedPacketTicket\u0010\u00cf\b\u0012#\n\u001eCmd_SetRedPacketTicketReceived\u0010\u00d0\b\u0012\u0018\n\u0013Cmd_FetchRedPackets\u0010\u00d1\b\u0012\u001c\n\u0017Cmd_FetchRedPacketCount\u0010\u00d2\b\u0012$\n\u001fCmd_FetchRedPacketMyTicketCount\u0010\u00d3\b\"{\n\tSessionId\u0012\u0017\n\u0013SessionId_ClientMin\u0010\u0001\u0012\u001b\n\u0013SessionId_ClientMax\u0010\u00ff\u00ff\u00ff\u00ff\u0003\u0012\u001b\n\u0013",
				"SessionId_ServerMin\u0010\u0080\u0080\u0080\u0080\u0004\u0012\u001b\n\u0013SessionId_ServerMax\u0010\u00fe\u00ff\u00ff\u00ff\u0007\"\u001a\n\u0003App\u0012\t\n\u0005Huhoo\u0010\u0001\u0012\b\n\u0004Park\u0010\u0002*\b\bd\u0010\u0080\u0080\u0080\u0080\u0002\"\u001b\n\nInt64Array\u0012\r\n\u0005items\u0018\u0001 \u0003(\u0012B\u0017\n\u000ehuhoo.protobufB\u0005Frame"
		};
		com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			@SuppressWarnings("all")
			public ExtensionRegistry assignDescriptors(com.google.protobuf.Descriptors.FileDescriptor root) {
				descriptor = root;
				internal_static_PBFrame_descriptor = getDescriptor().getMessageTypes().get(0);
				internal_static_PBFrame_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_PBFrame_descriptor, new String[] { "PassportId", "Cmd", "SessionId",
								"ErrorCode", "Detail", "ExtensionData", "ServerTimestamp", "App", "ParkId", });
				internal_static_Int64Array_descriptor = getDescriptor().getMessageTypes().get(1);
				internal_static_Int64Array_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_Int64Array_descriptor, new String[] { "Items", });
				return null;
			}
		};
		com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
				new com.google.protobuf.Descriptors.FileDescriptor[] {}, assigner);
	}

}
