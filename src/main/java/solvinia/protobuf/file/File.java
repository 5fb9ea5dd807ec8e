/*
 * Defines three protocol buffer message types and two extensions. The first message is a file
 * record of twelve optional fields. The second is an upload request that wraps one such record.
 * The third is an upload response that carries a record plus a text detail. The two extensions
 * attach the request and the response to Frame.PBFrame at field numbers 2000 and 2001. Each
 * message parses itself in a private stream constructor that loops over tags, records field
 * presence in a bit mask and keeps unrecognised tags in an UnknownFieldSet. Each message's nested
 * Builder mirrors those fields and copies them into a new immutable instance in buildPartial. All
 * descriptor and reflection lookups depend on the static initializer at the end having run.
 */
package solvinia.protobuf.file;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import solvinia.protobuf.Frame;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

/**
 * Holder for the message types, the extensions and the file descriptor; it carries no state of its
 * own beyond static descriptor fields.
 */
public final class File {
	/**
	 * The private constructor keeps the holder from being instantiated; every member is static or
	 * a nested type.
	 */
	private File() {
	}

	/**
	 * Adds both extensions to the given registry. A PBFrame parsed with a registry that lacks them
	 * keeps fields 2000 and 2001 only as unknown bytes rather than as typed PBUploadFileReq or
	 * PBUploadFileResp values.
	 */
	public static void registerAllExtensions(ExtensionRegistry registry) {
		registry.add(uploadFileReq);
		registry.add(uploadFileResp);
	}

	/**
	 * Read-only view shared by PBFile and its Builder, so callers can inspect either one. Each has
	 * method reports a presence bit, and each getter returns the field's default value when that
	 * bit is clear.
	 */
	public interface PBFileOrBuilder extends MessageOrBuilder {
		boolean hasId();

		long getId();

		boolean hasType();

		solvinia.protobuf.file.File.PBFile.Type getType();

		boolean hasBelongApp();

		solvinia.protobuf.file.File.PBFile.App getBelongApp();

		boolean hasSenderPassportId();

		long getSenderPassportId();

		boolean hasRelativeUrl();

		String getRelativeUrl();

		ByteString getRelativeUrlBytes();

		boolean hasOriginalName();

		String getOriginalName();

		ByteString getOriginalNameBytes();

		boolean hasMd5();

		String getMd5();

		ByteString getMd5Bytes();

		boolean hasTimestamp();

		long getTimestamp();

		boolean hasNonce();

		int getNonce();

		boolean hasSignature();

		String getSignature();

		ByteString getSignatureBytes();

		boolean hasCreatedAt();

		long getCreatedAt();

		boolean hasDeletedAt();

		long getDeletedAt();
	}

	/**
	 * Immutable file record. Its values are set either by the stream constructor while parsing or
	 * by Builder.buildPartial, and they do not change afterwards; the memoized size and the cached
	 * string forms depend on that.
	 */
	public static final class PBFile extends GeneratedMessage implements
			PBFileOrBuilder {
		/**
		 * Every static parseFrom and parseDelimitedFrom overload below delegates to this parser.
		 * parsePartialFrom simply runs the stream constructor, so it does no required-field check
		 * of its own.
		 */
		public static Parser<PBFile> PARSER = new AbstractParser<PBFile>() {
			@Override
			public PBFile parsePartialFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new PBFile(input, extensionRegistry);
			}
		};

		/**
		 * Reads fields until the end of input or an end-group tag. Later occurrences of the same
		 * scalar field overwrite earlier ones, so the last value on the wire wins.
		 */
		private PBFile(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			// Sets the defaults first, so that fields absent from the input read as their declared
			// defaults (for example Type_Other for type) and not as Java zero or null.
			initFields();
			UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
			try {
				boolean done = false;
				while (!done) {
					// A tag packs the field number and the wire type as (number << 3) | type. For
					// example, 8 is field 1 as a varint and 42 is (5 << 3) | 2, field 5 as
					// length-delimited. A value of 0 means the input is exhausted.
					int tag = input.readTag();
					switch (tag) {
					case 0:
						done = true;
						break;
					// Tags not matched by any case are stored into unknownFields so that they
					// survive reserialization. parseUnknownField returns false on an end-group
					// tag, which ends the loop.
					default: {
						if (!parseUnknownField(input, unknownFields,
								extensionRegistry, tag)) {
							done = true;
						}
						break;
					}
					// Field 1 uses ZigZag sint64 encoding, so small negative ids stay short. For
					// example, -1 is encoded as 1 and 1 is encoded as 2.
					case 8:
					{
						bitField0_ |= 0x00000001;
						id_ = input.readSInt64();
						break;
					}
					case 16: {
						int rawValue = input.readEnum();
						// Enum numbers that valueOf does not list, for example 9, return null. The
						// raw number is then kept as unknown varint field 2, and the presence bit
						// stays clear, so getType still reports Type_Other while reserialization
						// keeps the original number.
						Type value = Type.valueOf(rawValue);
						if (value == null)
							unknownFields.mergeVarintField(2, rawValue);
						else {
							bitField0_ |= 0x00000002;
							type_ = value;
						}
						break;
					}
					case 24: {
						int rawValue = input.readEnum();
						// Same handling as type. Only the number 1 maps to App_Circle; any other
						// number goes to unknown field 3, and belongApp stays unset.
						App value = App.valueOf(rawValue);
						if (value == null)
							unknownFields.mergeVarintField(3, rawValue);
						else {
							bitField0_ |= 0x00000004;
							belongApp_ = value;
						}
						break;
					}
					case 32: {
						bitField0_ |= 0x00000008;
						senderPassportId_ = input.readSInt64();
						break;
					}
					case 42: {
						bitField0_ |= 0x00000010;
						// String fields are stored as raw ByteString here. UTF-8 decoding is
						// deferred to the getter, so a message whose strings are never read is
						// never decoded.
						relativeUrl_ = input.readBytes();
						break;
					}
					case 50: {
						bitField0_ |= 0x00000020;
						originalName_ = input.readBytes();
						break;
					}
					case 58: {
						bitField0_ |= 0x00000040;
						md5_ = input.readBytes();
						break;
					}
					case 64: {
						bitField0_ |= 0x00000080;
						timestamp_ = input.readSInt64();
						break;
					}
					case 72: {
						bitField0_ |= 0x00000100;
						// Field 9 is a 32-bit ZigZag value, unlike the 64-bit time and id fields
						// around it.
						nonce_ = input.readSInt32();
						break;
					}
					case 82: {
						bitField0_ |= 0x00000200;
						signature_ = input.readBytes();
						break;
					}
					case 88: {
						bitField0_ |= 0x00000400;
						createdAt_ = input.readSInt64();
						break;
					}
					case 96: {
						bitField0_ |= 0x00000800;
						deletedAt_ = input.readSInt64();
						break;
					}
					}
				}
			} catch (InvalidProtocolBufferException e) {
				// Malformed input raises an exception that carries this partially filled message.
				// Builder.mergeFrom(CodedInputStream, ...) reads it back to keep the fields parsed
				// before the error.
				throw e.setUnfinishedMessage(this);
			} catch (java.io.IOException e) {
				// Other I/O failures are wrapped in the same exception type, carrying the same
				// unfinished message, so callers of the parser handle one exception type.
				throw new InvalidProtocolBufferException(e.getMessage())
						.setUnfinishedMessage(this);
			} finally {
				// This runs in finally so that the unfinished message handed out on failure still
				// has a non-null unknown field set.
				this.unknownFields = unknownFields.build();
				makeExtensionsImmutable();
			}
		}

		/**
		 * Returns the message descriptor that the static initializer at the end of File assigns.
		 * It is null if called before that initializer has run.
		 */
		public static final Descriptors.Descriptor getDescriptor() {
			return internal_static_PBFile_descriptor;
		}

		@Override
		protected FieldAccessorTable internalGetFieldAccessorTable() {
			// Binds reflective access lazily on first use. The accessor table pairs descriptor
			// fields with the camel-case names listed in the assigner, which must match the has
			// and get method names here.
			return internal_static_PBFile_fieldAccessorTable
					.ensureFieldAccessorsInitialized(PBFile.class, Builder.class);
		}

		@Override
		public Parser<PBFile> getParserForType() {
			return PARSER;
		}

		@Override
		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		/**
		 * Mutable counterpart of PBFile with its own bit mask and field copies. Nothing it holds
		 * is shared with a built message except immutable values such as String, ByteString and
		 * enum constants.
		 */
		public static final class Builder extends
				GeneratedMessage.Builder<Builder> implements PBFileOrBuilder {
			public static final Descriptors.Descriptor getDescriptor() {
				return internal_static_PBFile_descriptor;
			}

			@Override
			protected FieldAccessorTable internalGetFieldAccessorTable() {
				return internal_static_PBFile_fieldAccessorTable
						.ensureFieldAccessorsInitialized(PBFile.class,
								Builder.class);
			}

			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			/**
			 * PBFile has no nested message fields, so there is no field builder to create here
			 * even when the flag is set.
			 */
			private void maybeForceBuilderInitialization() {
				if (PBFile.alwaysUseFieldBuilders) {
				}
			}

			private static Builder create() {
				return new Builder();
			}

			/**
			 * Resets each field to the same default that PBFile.initFields uses and clears its
			 * presence bit. super.clear also drops any unknown fields gathered so far.
			 */
			@Override
			public Builder clear() {
				super.clear();
				id_ = 0L;
				bitField0_ = (bitField0_ & ~0x00000001);
				type_ = Type.Type_Other;
				bitField0_ = (bitField0_ & ~0x00000002);
				belongApp_ = App.App_Circle;
				bitField0_ = (bitField0_ & ~0x00000004);
				senderPassportId_ = 0L;
				bitField0_ = (bitField0_ & ~0x00000008);
				relativeUrl_ = "";
				bitField0_ = (bitField0_ & ~0x00000010);
				originalName_ = "";
				bitField0_ = (bitField0_ & ~0x00000020);
				md5_ = "";
				bitField0_ = (bitField0_ & ~0x00000040);
				timestamp_ = 0L;
				bitField0_ = (bitField0_ & ~0x00000080);
				nonce_ = 0;
				bitField0_ = (bitField0_ & ~0x00000100);
				signature_ = "";
				bitField0_ = (bitField0_ & ~0x00000200);
				createdAt_ = 0L;
				bitField0_ = (bitField0_ & ~0x00000400);
				deletedAt_ = 0L;
				bitField0_ = (bitField0_ & ~0x00000800);
				return this;
			}

			@Override
			public Builder clone() {
				// Snapshots the current state with buildPartial and merges it into a fresh
				// builder. Only fields whose presence bits are set are carried over, and cleared
				// fields already hold their defaults.
				return create().mergeFrom(buildPartial());
			}

			@Override
			public Descriptors.Descriptor getDescriptorForType() {
				return internal_static_PBFile_descriptor;
			}

			@Override
			public PBFile getDefaultInstanceForType() {
				return PBFile.getDefaultInstance();
			}

			@Override
			public PBFile build() {
				// PBFile.isInitialized returns true in every case, so this never throws and yields
				// the same result as buildPartial.
				PBFile result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			@Override
			public PBFile buildPartial() {
				PBFile result = new PBFile(this);
				// Values are copied whether or not their bit is set, and the bit mask is copied
				// separately. As a result, has methods on the result match the builder, and unset
				// fields keep the builder's default values.
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
					to_bitField0_ |= 0x00000001;
				}
				result.id_ = id_;
				if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
					to_bitField0_ |= 0x00000002;
				}
				result.type_ = type_;
				if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
					to_bitField0_ |= 0x00000004;
				}
				result.belongApp_ = belongApp_;
				if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
					to_bitField0_ |= 0x00000008;
				}
				result.senderPassportId_ = senderPassportId_;
				if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
					to_bitField0_ |= 0x00000010;
				}
				result.relativeUrl_ = relativeUrl_;
				if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
					to_bitField0_ |= 0x00000020;
				}
				result.originalName_ = originalName_;
				if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
					to_bitField0_ |= 0x00000040;
				}
				result.md5_ = md5_;
				if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
					to_bitField0_ |= 0x00000080;
				}
				result.timestamp_ = timestamp_;
				if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
					to_bitField0_ |= 0x00000100;
				}
				result.nonce_ = nonce_;
				if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
					to_bitField0_ |= 0x00000200;
				}
				result.signature_ = signature_;
				if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
					to_bitField0_ |= 0x00000400;
				}
				result.createdAt_ = createdAt_;
				if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
					to_bitField0_ |= 0x00000800;
				}
				result.deletedAt_ = deletedAt_;
				result.bitField0_ = to_bitField0_;
				onBuilt();
				return result;
			}

			@Override
			public Builder mergeFrom(Message other) {
				// Other message types fall back to the reflection-based merge in the superclass,
				// which matches fields by descriptor.
				if (other instanceof PBFile) {
					return mergeFrom((PBFile) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Only fields present in other overwrite this builder; absent fields leave existing
			 * values alone. For example, if this builder has id 5 and other has only type set, the
			 * id stays 5. The shared default instance is skipped outright because it has no fields
			 * set.
			 */
			public Builder mergeFrom(PBFile other) {
				if (other == PBFile.getDefaultInstance())
					return this;
				if (other.hasId()) {
					setId(other.getId());
				}
				if (other.hasType()) {
					setType(other.getType());
				}
				if (other.hasBelongApp()) {
					setBelongApp(other.getBelongApp());
				}
				if (other.hasSenderPassportId()) {
					setSenderPassportId(other.getSenderPassportId());
				}
				if (other.hasRelativeUrl()) {
					bitField0_ |= 0x00000010;
					// The raw stored object, either a String or a ByteString, is copied directly.
					// This avoids decoding or encoding the text just to merge it.
					relativeUrl_ = other.relativeUrl_;
					onChanged();
				}
				if (other.hasOriginalName()) {
					bitField0_ |= 0x00000020;
					originalName_ = other.originalName_;
					onChanged();
				}
				if (other.hasMd5()) {
					bitField0_ |= 0x00000040;
					md5_ = other.md5_;
					onChanged();
				}
				if (other.hasTimestamp()) {
					setTimestamp(other.getTimestamp());
				}
				if (other.hasNonce()) {
					setNonce(other.getNonce());
				}
				if (other.hasSignature()) {
					bitField0_ |= 0x00000200;
					signature_ = other.signature_;
					onChanged();
				}
				if (other.hasCreatedAt()) {
					setCreatedAt(other.getCreatedAt());
				}
				if (other.hasDeletedAt()) {
					setDeletedAt(other.getDeletedAt());
				}
				// Unknown fields from other are combined with this builder's own, so unrecognised
				// enum numbers and tags are preserved across merges.
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			@Override
			public final boolean isInitialized() {
				return true;
			}

			@Override
			public Builder mergeFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				// On a parse error, the partly read message is still merged in the finally block
				// before the exception propagates. The builder therefore holds whatever fields
				// came before the bad bytes.
				PBFile parsedMessage = null;
				try {
					parsedMessage = (PBFile) PBFile.PARSER.parsePartialFrom(input,
							extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (PBFile) e.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null) {
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}

			/**
			 * Bits 0x1 through 0x800 stand for fields 1 through 12 in declaration order. Each
			 * setter ORs in its bit, and each clear method masks it out.
			 */
			private int bitField0_;

			private long id_;

			@Override
			public boolean hasId() {
				return ((bitField0_ & 0x00000001) == 0x00000001);
			}

			@Override
			public long getId() {
				return id_;
			}

			public Builder setId(long value) {
				bitField0_ |= 0x00000001;
				id_ = value;
				onChanged();
				return this;
			}

			public Builder clearId() {
				bitField0_ = (bitField0_ & ~0x00000001);
				id_ = 0L;
				onChanged();
				return this;
			}

			private Type type_ = Type.Type_Other;

			@Override
			public boolean hasType() {
				return ((bitField0_ & 0x00000002) == 0x00000002);
			}

			@Override
			public Type getType() {
				return type_;
			}

			/**
			 * Null is rejected because an enum field must always map to a wire number when
			 * written.
			 */
			public Builder setType(Type value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000002;
				type_ = value;
				onChanged();
				return this;
			}

			public Builder clearType() {
				bitField0_ = (bitField0_ & ~0x00000002);
				type_ = Type.Type_Other;
				onChanged();
				return this;
			}

			private App belongApp_ = App.App_Circle;

			@Override
			public boolean hasBelongApp() {
				return ((bitField0_ & 0x00000004) == 0x00000004);
			}

			@Override
			public App getBelongApp() {
				return belongApp_;
			}

			public Builder setBelongApp(App value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000004;
				belongApp_ = value;
				onChanged();
				return this;
			}

			public Builder clearBelongApp() {
				bitField0_ = (bitField0_ & ~0x00000004);
				belongApp_ = App.App_Circle;
				onChanged();
				return this;
			}

			private long senderPassportId_;

			@Override
			public boolean hasSenderPassportId() {
				return ((bitField0_ & 0x00000008) == 0x00000008);
			}

			@Override
			public long getSenderPassportId() {
				return senderPassportId_;
			}

			public Builder setSenderPassportId(long value) {
				bitField0_ |= 0x00000008;
				senderPassportId_ = value;
				onChanged();
				return this;
			}

			public Builder clearSenderPassportId() {
				bitField0_ = (bitField0_ & ~0x00000008);
				senderPassportId_ = 0L;
				onChanged();
				return this;
			}

			/**
			 * Holds either a String or a ByteString. Each getter converts to the form it needs and
			 * stores the converted form back for later calls.
			 */
			private Object relativeUrl_ = "";

			@Override
			public boolean hasRelativeUrl() {
				return ((bitField0_ & 0x00000010) == 0x00000010);
			}

			/**
			 * Unlike the message getter, this converts and caches without checking UTF-8 validity.
			 * Invalid bytes are replaced during decoding, and the original bytes are no longer
			 * kept.
			 */
			@Override
			public String getRelativeUrl() {
				Object ref = relativeUrl_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					relativeUrl_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}

			/**
			 * Encodes the stored String once and caches the bytes. The next getRelativeUrl call
			 * decodes them again.
			 */
			@Override
			public ByteString getRelativeUrlBytes() {
				Object ref = relativeUrl_;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String) ref);
					relativeUrl_ = b;
					return b;
				} else {
					return (ByteString) ref;
				}
			}

			public Builder setRelativeUrl(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000010;
				relativeUrl_ = value;
				onChanged();
				return this;
			}

			/**
			 * Takes its value from the default instance, which initFields sets to the empty
			 * string.
			 */
			public Builder clearRelativeUrl() {
				bitField0_ = (bitField0_ & ~0x00000010);
				relativeUrl_ = getDefaultInstance().getRelativeUrl();
				onChanged();
				return this;
			}

			/**
			 * Stores the bytes as given, without any UTF-8 validation. Text is only decoded when
			 * getRelativeUrl is called.
			 */
			public Builder setRelativeUrlBytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000010;
				relativeUrl_ = value;
				onChanged();
				return this;
			}

			private Object originalName_ = "";

			@Override
			public boolean hasOriginalName() {
				return ((bitField0_ & 0x00000020) == 0x00000020);
			}

			@Override
			public String getOriginalName() {
				Object ref = originalName_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					originalName_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}

			@Override
			public ByteString getOriginalNameBytes() {
				Object ref = originalName_;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String) ref);
					originalName_ = b;
					return b;
				} else {
					return (ByteString) ref;
				}
			}

			public Builder setOriginalName(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000020;
				originalName_ = value;
				onChanged();
				return this;
			}

			public Builder clearOriginalName() {
				bitField0_ = (bitField0_ & ~0x00000020);
				originalName_ = getDefaultInstance().getOriginalName();
				onChanged();
				return this;
			}

			public Builder setOriginalNameBytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000020;
				originalName_ = value;
				onChanged();
				return this;
			}

			private Object md5_ = "";

			@Override
			public boolean hasMd5() {
				return ((bitField0_ & 0x00000040) == 0x00000040);
			}

			@Override
			public String getMd5() {
				Object ref = md5_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					md5_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}

			@Override
			public ByteString getMd5Bytes() {
				Object ref = md5_;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String) ref);
					md5_ = b;
					return b;
				} else {
					return (ByteString) ref;
				}
			}

			public Builder setMd5(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000040;
				md5_ = value;
				onChanged();
				return this;
			}

			public Builder clearMd5() {
				bitField0_ = (bitField0_ & ~0x00000040);
				md5_ = getDefaultInstance().getMd5();
				onChanged();
				return this;
			}

			public Builder setMd5Bytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000040;
				md5_ = value;
				onChanged();
				return this;
			}

			private long timestamp_;

			@Override
			public boolean hasTimestamp() {
				return ((bitField0_ & 0x00000080) == 0x00000080);
			}

			@Override
			public long getTimestamp() {
				return timestamp_;
			}

			public Builder setTimestamp(long value) {
				bitField0_ |= 0x00000080;
				timestamp_ = value;
				onChanged();
				return this;
			}

			public Builder clearTimestamp() {
				bitField0_ = (bitField0_ & ~0x00000080);
				timestamp_ = 0L;
				onChanged();
				return this;
			}

			private int nonce_;

			@Override
			public boolean hasNonce() {
				return ((bitField0_ & 0x00000100) == 0x00000100);
			}

			@Override
			public int getNonce() {
				return nonce_;
			}

			public Builder setNonce(int value) {
				bitField0_ |= 0x00000100;
				nonce_ = value;
				onChanged();
				return this;
			}

			public Builder clearNonce() {
				bitField0_ = (bitField0_ & ~0x00000100);
				nonce_ = 0;
				onChanged();
				return this;
			}

			private Object signature_ = "";

			@Override
			public boolean hasSignature() {
				return ((bitField0_ & 0x00000200) == 0x00000200);
			}

			@Override
			public String getSignature() {
				Object ref = signature_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					signature_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}

			@Override
			public ByteString getSignatureBytes() {
				Object ref = signature_;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String) ref);
					signature_ = b;
					return b;
				} else {
					return (ByteString) ref;
				}
			}

			public Builder setSignature(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000200;
				signature_ = value;
				onChanged();
				return this;
			}

			public Builder clearSignature() {
				bitField0_ = (bitField0_ & ~0x00000200);
				signature_ = getDefaultInstance().getSignature();
				onChanged();
				return this;
			}

			public Builder setSignatureBytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000200;
				signature_ = value;
				onChanged();
				return this;
			}

			private long createdAt_;

			@Override
			public boolean hasCreatedAt() {
				return ((bitField0_ & 0x00000400) == 0x00000400);
			}

			@Override
			public long getCreatedAt() {
				return createdAt_;
			}

			public Builder setCreatedAt(long value) {
				bitField0_ |= 0x00000400;
				createdAt_ = value;
				onChanged();
				return this;
			}

			public Builder clearCreatedAt() {
				bitField0_ = (bitField0_ & ~0x00000400);
				createdAt_ = 0L;
				onChanged();
				return this;
			}

			private long deletedAt_;

			@Override
			public boolean hasDeletedAt() {
				return ((bitField0_ & 0x00000800) == 0x00000800);
			}

			@Override
			public long getDeletedAt() {
				return deletedAt_;
			}

			public Builder setDeletedAt(long value) {
				bitField0_ |= 0x00000800;
				deletedAt_ = value;
				onChanged();
				return this;
			}

			public Builder clearDeletedAt() {
				bitField0_ = (bitField0_ & ~0x00000800);
				deletedAt_ = 0L;
				onChanged();
				return this;
			}

		}

		/**
		 * Takes unknown fields from the builder here. The field values and the bit mask are
		 * assigned afterwards by Builder.buildPartial.
		 */
		private PBFile(GeneratedMessage.Builder<?> builder) {
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}

		/**
		 * Used only for the shared default instance. Its field defaults are applied by the static
		 * block that calls initFields.
		 */
		private PBFile(boolean noInit) {
			this.unknownFields = UnknownFieldSet.getDefaultInstance();
		}

		private final UnknownFieldSet unknownFields;

		@Override
		public final UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}

		/**
		 * Presence mask for the immutable message, using the same bit per field as the Builder's
		 * mask.
		 */
		private int bitField0_;

		/**
		 * Wire field number for id, matching the tag 8 case in the parser, since (1 << 3) | 0 = 8.
		 */
		public static final int ID_FIELD_NUMBER = 1;
		private long id_;

		@Override
		public boolean hasId() {
			return ((bitField0_ & 0x00000001) == 0x00000001);
		}

		@Override
		public long getId() {
			return id_;
		}

		public static final int TYPE_FIELD_NUMBER = 2;
		private Type type_;

		@Override
		public boolean hasType() {
			return ((bitField0_ & 0x00000002) == 0x00000002);
		}

		@Override
		public Type getType() {
			return type_;
		}

		public static final int BELONG_APP_FIELD_NUMBER = 3;
		private App belongApp_;

		@Override
		public boolean hasBelongApp() {
			return ((bitField0_ & 0x00000004) == 0x00000004);
		}

		@Override
		public App getBelongApp() {
			return belongApp_;
		}

		public static final int SENDER_PASSPORT_ID_FIELD_NUMBER = 4;
		private long senderPassportId_;

		@Override
		public boolean hasSenderPassportId() {
			return ((bitField0_ & 0x00000008) == 0x00000008);
		}

		@Override
		public long getSenderPassportId() {
			return senderPassportId_;
		}

		public static final int RELATIVE_URL_FIELD_NUMBER = 5;
		private Object relativeUrl_;

		@Override
		public boolean hasRelativeUrl() {
			return ((bitField0_ & 0x00000010) == 0x00000010);
		}

		/**
		 * Decodes the bytes on each call until they prove to be valid UTF-8, and only then caches
		 * the String. Invalid bytes stay intact for reserialization, while callers still get a
		 * best-effort decoded string.
		 */
		@Override
		public String getRelativeUrl() {
			Object ref = relativeUrl_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					relativeUrl_ = s;
				}
				return s;
			}
		}

		/**
		 * Encodes the String once and caches the bytes. writeTo and getSerializedSize both call
		 * this, so the encoding cost is paid only once for both.
		 */
		@Override
		public ByteString getRelativeUrlBytes() {
			Object ref = relativeUrl_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				relativeUrl_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		public static final int ORIGINAL_NAME_FIELD_NUMBER = 6;
		private Object originalName_;

		@Override
		public boolean hasOriginalName() {
			return ((bitField0_ & 0x00000020) == 0x00000020);
		}

		@Override
		public String getOriginalName() {
			Object ref = originalName_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					originalName_ = s;
				}
				return s;
			}
		}

		@Override
		public ByteString getOriginalNameBytes() {
			Object ref = originalName_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				originalName_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		public static final int MD5_FIELD_NUMBER = 7;
		private Object md5_;

		@Override
		public boolean hasMd5() {
			return ((bitField0_ & 0x00000040) == 0x00000040);
		}

		@Override
		public String getMd5() {
			Object ref = md5_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					md5_ = s;
				}
				return s;
			}
		}

		@Override
		public ByteString getMd5Bytes() {
			Object ref = md5_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				md5_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		public static final int TIMESTAMP_FIELD_NUMBER = 8;
		private long timestamp_;

		@Override
		public boolean hasTimestamp() {
			return ((bitField0_ & 0x00000080) == 0x00000080);
		}

		@Override
		public long getTimestamp() {
			return timestamp_;
		}

		public static final int NONCE_FIELD_NUMBER = 9;
		private int nonce_;

		@Override
		public boolean hasNonce() {
			return ((bitField0_ & 0x00000100) == 0x00000100);
		}

		@Override
		public int getNonce() {
			return nonce_;
		}

		public static final int SIGNATURE_FIELD_NUMBER = 10;
		private Object signature_;

		@Override
		public boolean hasSignature() {
			return ((bitField0_ & 0x00000200) == 0x00000200);
		}

		@Override
		public String getSignature() {
			Object ref = signature_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					signature_ = s;
				}
				return s;
			}
		}

		@Override
		public ByteString getSignatureBytes() {
			Object ref = signature_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				signature_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		public static final int CREATED_AT_FIELD_NUMBER = 11;
		private long createdAt_;

		@Override
		public boolean hasCreatedAt() {
			return ((bitField0_ & 0x00000400) == 0x00000400);
		}

		@Override
		public long getCreatedAt() {
			return createdAt_;
		}

		public static final int DELETED_AT_FIELD_NUMBER = 12;
		private long deletedAt_;

		@Override
		public boolean hasDeletedAt() {
			return ((bitField0_ & 0x00000800) == 0x00000800);
		}

		@Override
		public long getDeletedAt() {
			return deletedAt_;
		}

		/**
		 * Declared defaults: zero for numbers, the empty string for text, Type_Other for type and
		 * App_Circle for belongApp. The Builder's field initialisers and clear use the same
		 * values.
		 */
		private void initFields() {
			id_ = 0L;
			type_ = Type.Type_Other;
			belongApp_ = App.App_Circle;
			senderPassportId_ = 0L;
			relativeUrl_ = "";
			originalName_ = "";
			md5_ = "";
			timestamp_ = 0L;
			nonce_ = 0;
			signature_ = "";
			createdAt_ = 0L;
			deletedAt_ = 0L;
		}
		/**
		 * -1 means not yet computed and 1 means initialized. No code path here stores 0, because
		 * the message has no required fields.
		 */
		private byte memoizedIsInitialized = -1;

		@Override
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized != -1)
				return isInitialized == 1;

			memoizedIsInitialized = 1;
			return true;
		}

		@Override
		public void writeTo(CodedOutputStream output) throws IOException {
			// Computes and memoizes the size first; the output itself is not affected. Fields are
			// then written in field-number order, followed by any preserved unknown fields.
			getSerializedSize();
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				output.writeSInt64(1, id_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				output.writeEnum(2, type_.getNumber());
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				output.writeEnum(3, belongApp_.getNumber());
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				output.writeSInt64(4, senderPassportId_);
			}
			if (((bitField0_ & 0x00000010) == 0x00000010)) {
				output.writeBytes(5, getRelativeUrlBytes());
			}
			if (((bitField0_ & 0x00000020) == 0x00000020)) {
				output.writeBytes(6, getOriginalNameBytes());
			}
			if (((bitField0_ & 0x00000040) == 0x00000040)) {
				output.writeBytes(7, getMd5Bytes());
			}
			if (((bitField0_ & 0x00000080) == 0x00000080)) {
				output.writeSInt64(8, timestamp_);
			}
			if (((bitField0_ & 0x00000100) == 0x00000100)) {
				output.writeSInt32(9, nonce_);
			}
			if (((bitField0_ & 0x00000200) == 0x00000200)) {
				output.writeBytes(10, getSignatureBytes());
			}
			if (((bitField0_ & 0x00000400) == 0x00000400)) {
				output.writeSInt64(11, createdAt_);
			}
			if (((bitField0_ & 0x00000800) == 0x00000800)) {
				output.writeSInt64(12, deletedAt_);
			}
			getUnknownFields().writeTo(output);
		}
		/**
		 * Caching is valid because the fields never change after construction. -1 marks a size
		 * that has not been computed yet.
		 */
		private int memoizedSerializedSize = -1;

		/**
		 * Sums the tag and value size of each present field plus the unknown fields. For example,
		 * id = 1 costs 2 bytes (one tag byte and one varint byte for ZigZag 2). Type_Other costs 2
		 * bytes, since 100 fits in one varint byte.
		 */
		@Override
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1)
				return size;

			size = 0;
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				size += CodedOutputStream.computeSInt64Size(1, id_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				size += CodedOutputStream
						.computeEnumSize(2, type_.getNumber());
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				size += CodedOutputStream.computeEnumSize(3,
						belongApp_.getNumber());
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				size += CodedOutputStream.computeSInt64Size(4,
						senderPassportId_);
			}
			if (((bitField0_ & 0x00000010) == 0x00000010)) {
				size += CodedOutputStream.computeBytesSize(5,
						getRelativeUrlBytes());
			}
			if (((bitField0_ & 0x00000020) == 0x00000020)) {
				size += CodedOutputStream.computeBytesSize(6,
						getOriginalNameBytes());
			}
			if (((bitField0_ & 0x00000040) == 0x00000040)) {
				size += CodedOutputStream.computeBytesSize(7, getMd5Bytes());
			}
			if (((bitField0_ & 0x00000080) == 0x00000080)) {
				size += CodedOutputStream.computeSInt64Size(8, timestamp_);
			}
			if (((bitField0_ & 0x00000100) == 0x00000100)) {
				size += CodedOutputStream.computeSInt32Size(9, nonce_);
			}
			if (((bitField0_ & 0x00000200) == 0x00000200)) {
				size += CodedOutputStream.computeBytesSize(10,
						getSignatureBytes());
			}
			if (((bitField0_ & 0x00000400) == 0x00000400)) {
				size += CodedOutputStream.computeSInt64Size(11, createdAt_);
			}
			if (((bitField0_ & 0x00000800) == 0x00000800)) {
				size += CodedOutputStream.computeSInt64Size(12, deletedAt_);
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}
		/**
		 * Shared instance with every field at its default and no bits set. Builder.mergeFrom
		 * compares against it by identity to skip work.
		 */
		private static final PBFile defaultInstance = new PBFile(true);

		static {
			defaultInstance.initFields();
		}

		public static PBFile getDefaultInstance() {
			return defaultInstance;
		}

		@Override
		public PBFile getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static PBFile parseFrom(ByteString data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static PBFile parseFrom(ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static PBFile parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static PBFile parseFrom(byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static PBFile parseFrom(InputStream input) throws IOException {
			return PARSER.parseFrom(input);
		}

		public static PBFile parseFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		/**
		 * Reads a varint length prefix first and then exactly that many bytes as one message. This
		 * allows several messages to share one stream.
		 */
		public static PBFile parseDelimitedFrom(InputStream input)
				throws IOException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static PBFile parseDelimitedFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static PBFile parseFrom(CodedInputStream input) throws IOException {
			return PARSER.parseFrom(input);
		}

		public static PBFile parseFrom(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		@Override
		public Builder newBuilderForType() {
			return newBuilder();
		}

		/**
		 * Builds a copy through mergeFrom, so only fields present in the prototype are set on the
		 * new builder.
		 */
		public static Builder newBuilder(PBFile prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		@Override
		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Builder linked to a parent builder. Edits made through it notify the parent, which is
		 * how PBUploadFileReq.getFileBuilder propagates changes.
		 */
		@Override
		protected Builder newBuilderForType(BuilderParent parent) {
			Builder builder = new Builder(parent);
			return builder;
		}

		/**
		 * Each constant's first argument is its position in the descriptor's value list, and its
		 * second is the number written on the wire. Type_Other sits at position 8 but is written
		 * as 100.
		 */
		public enum Type implements ProtocolMessageEnum {
			Type_Picture(0, 1), 
			Type_Voice(1, 2), 
			Type_Video(2, 3), 
			Type_Doc(3, 4), 
			Type_Xls(4, 5), 
			Type_Ppt(5, 6), 
			Type_Zip(6, 7), 
			Type_Rar(7, 8), 
			Type_Other(8, 100), 
			;

			public static final int Type_Picture_VALUE = 1;
			public static final int Type_Voice_VALUE = 2;
			public static final int Type_Video_VALUE = 3;
			public static final int Type_Doc_VALUE = 4;
			public static final int Type_Xls_VALUE = 5;
			public static final int Type_Ppt_VALUE = 6;
			public static final int Type_Zip_VALUE = 7;
			public static final int Type_Rar_VALUE = 8;
			public static final int Type_Other_VALUE = 100;

			@Override
			public final int getNumber() {
				return value;
			}

			/**
			 * Maps wire numbers to constants and returns null for any number not listed. The
			 * parser relies on that null to divert unknown values into the unknown field set.
			 */
			public static Type valueOf(int value) {
				switch (value) {
				case 1:
					return Type_Picture;
				case 2:
					return Type_Voice;
				case 3:
					return Type_Video;
				case 4:
					return Type_Doc;
				case 5:
					return Type_Xls;
				case 6:
					return Type_Ppt;
				case 7:
					return Type_Zip;
				case 8:
					return Type_Rar;
				case 100:
					return Type_Other;
				default:
					return null;
				}
			}

			public static Internal.EnumLiteMap<Type> internalGetValueMap() {
				return internalValueMap;
			}

			/**
			 * Lookup used by the library for enum numbers; it delegates to valueOf(int) and so
			 * also yields null for unlisted numbers.
			 */
			private static Internal.EnumLiteMap<Type> internalValueMap = new Internal.EnumLiteMap<Type>() {
				@Override
				public Type findValueByNumber(int number) {
					return Type.valueOf(number);
				}
			};

			@Override
			public final Descriptors.EnumValueDescriptor getValueDescriptor() {
				// Uses the positional index, not the wire number, because descriptor values are
				// stored in declaration order.
				return getDescriptor().getValues().get(index);
			}

			@Override
			public final Descriptors.EnumDescriptor getDescriptorForType() {
				return getDescriptor();
			}

			public static final Descriptors.EnumDescriptor getDescriptor() {
				// Type must be the first enum type declared inside PBFile, and App the second, for
				// these fixed indexes to pick the right descriptor.
				return PBFile.getDescriptor().getEnumTypes().get(0);
			}

			private static final Type[] VALUES = values();

			/**
			 * Rejects descriptors from any other enum type. It then indexes VALUES by position,
			 * which relies on values() returning the constants in the same order as the
			 * descriptor.
			 */
			public static Type valueOf(Descriptors.EnumValueDescriptor desc) {
				if (desc.getType() != getDescriptor()) {
					throw new IllegalArgumentException(
							"EnumValueDescriptor is not for this type.");
				}
				return VALUES[desc.getIndex()];
			}

			private final int index;
			private final int value;

			private Type(int index, int value) {
				this.index = index;
				this.value = value;
			}

			 }

		/**
		 * Has a single constant: wire number 1 at index 0, which is also the default for
		 * belongApp.
		 */
		public enum App implements ProtocolMessageEnum {
			App_Circle(0, 1), 
			;

			public static final int App_Circle_VALUE = 1;

			@Override
			public final int getNumber() {
				return value;
			}

			/**
			 * Any number other than 1 yields null, which sends it to the unknown fields during
			 * parsing.
			 */
			public static App valueOf(int value) {
				switch (value) {
				case 1:
					return App_Circle;
				default:
					return null;
				}
			}

			public static Internal.EnumLiteMap<App> internalGetValueMap() {
				return internalValueMap;
			}

			private static Internal.EnumLiteMap<App> internalValueMap = new Internal.EnumLiteMap<App>() {
				@Override
				public App findValueByNumber(int number) {
					return App.valueOf(number);
				}
			};

			@Override
			public final Descriptors.EnumValueDescriptor getValueDescriptor() {
				return getDescriptor().getValues().get(index);
			}

			@Override
			public final Descriptors.EnumDescriptor getDescriptorForType() {
				return getDescriptor();
			}

			public static final Descriptors.EnumDescriptor getDescriptor() {
				return PBFile.getDescriptor().getEnumTypes().get(1);
			}

			private static final App[] VALUES = values();

			public static App valueOf(Descriptors.EnumValueDescriptor desc) {
				if (desc.getType() != getDescriptor()) {
					throw new IllegalArgumentException(
							"EnumValueDescriptor is not for this type.");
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

	}

	/**
	 * Read view shared by the upload request message and its builder, exposing the single nested
	 * file record.
	 */
	public interface PBUploadFileReqOrBuilder extends MessageOrBuilder {
		boolean hasFile();

		solvinia.protobuf.file.File.PBFile getFile();

		solvinia.protobuf.file.File.PBFileOrBuilder getFileOrBuilder();
	}

	/**
	 * Message holding one optional PBFile in field 1. It travels inside a PBFrame through the
	 * uploadFileReq extension.
	 */
	public static final class PBUploadFileReq extends GeneratedMessage
			implements PBUploadFileReqOrBuilder {
		public static Parser<PBUploadFileReq> PARSER = new AbstractParser<PBUploadFileReq>() {
			@Override
			public PBUploadFileReq parsePartialFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new PBUploadFileReq(input, extensionRegistry);
			}
		};

		/**
		 * Same tag loop as PBFile. Everything other than field 1 ends up in unknown fields, and an
		 * end-group tag stops the loop.
		 */
		private PBUploadFileReq(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			initFields();
			UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
			try {
				boolean done = false;
				while (!done) {
					int tag = input.readTag();
					switch (tag) {
					case 0:
						done = true;
						break;
					default: {
						if (!parseUnknownField(input, unknownFields,
								extensionRegistry, tag)) {
							done = true;
						}
						break;
					}
					// Tag 10 is field 1 as length-delimited, since (1 << 3) | 2 = 10. If the field
					// appears again, the new record is merged into the earlier one instead of
					// replacing it. For example, a first copy with id 5 followed by one with only
					// md5 yields both values.
					case 10: {
						PBFile.Builder subBuilder = null;
						if (((bitField0_ & 0x00000001) == 0x00000001)) {
							subBuilder = file_.toBuilder();
						}
						file_ = input.readMessage(PBFile.PARSER,
								extensionRegistry);
						if (subBuilder != null) {
							subBuilder.mergeFrom(file_);
							file_ = subBuilder.buildPartial();
						}
						bitField0_ |= 0x00000001;
						break;
					}
					}
				}
			} catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (java.io.IOException e) {
				throw new InvalidProtocolBufferException(e.getMessage())
						.setUnfinishedMessage(this);
			} finally {
				this.unknownFields = unknownFields.build();
				makeExtensionsImmutable();
			}
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return internal_static_PBUploadFileReq_descriptor;
		}

		@Override
		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return internal_static_PBUploadFileReq_fieldAccessorTable
					.ensureFieldAccessorsInitialized(PBUploadFileReq.class,
							Builder.class);
		}

		@Override
		public Parser<PBUploadFileReq> getParserForType() {
			return PARSER;
		}

		@Override
		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		public static final class Builder extends
				GeneratedMessage.Builder<Builder> implements
				PBUploadFileReqOrBuilder {
			public static final Descriptors.Descriptor getDescriptor() {
				return internal_static_PBUploadFileReq_descriptor;
			}

			@Override
			protected FieldAccessorTable internalGetFieldAccessorTable() {
				return internal_static_PBUploadFileReq_fieldAccessorTable
						.ensureFieldAccessorsInitialized(
								PBUploadFileReq.class, Builder.class);
			}

			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			/**
			 * With the flag set, the nested field builder is created up front instead of on first
			 * getFileBuilder call.
			 */
			private void maybeForceBuilderInitialization() {
				if (PBUploadFileReq.alwaysUseFieldBuilders) {
					getFileFieldBuilder();
				}
			}

			private static Builder create() {
				return new Builder();
			}

			/**
			 * Resets whichever holder is active, plain file_ or the field builder, and clears the
			 * presence bit.
			 */
			@Override
			public Builder clear() {
				super.clear();
				if (fileBuilder_ == null) {
					file_ = PBFile.getDefaultInstance();
				} else {
					fileBuilder_.clear();
				}
				bitField0_ = (bitField0_ & ~0x00000001);
				return this;
			}

			@Override
			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			@Override
			public Descriptors.Descriptor getDescriptorForType() {
				return internal_static_PBUploadFileReq_descriptor;
			}

			@Override
			public PBUploadFileReq getDefaultInstanceForType() {
				return PBUploadFileReq.getDefaultInstance();
			}

			@Override
			public PBUploadFileReq build() {
				PBUploadFileReq result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			@Override
			public PBUploadFileReq buildPartial() {
				// Once a field builder exists, file_ has been set to null, so the nested value
				// must come from fileBuilder_.build().
				PBUploadFileReq result = new PBUploadFileReq(this);
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
					to_bitField0_ |= 0x00000001;
				}
				if (fileBuilder_ == null) {
					result.file_ = file_;
				} else {
					result.file_ = fileBuilder_.build();
				}
				result.bitField0_ = to_bitField0_;
				onBuilt();
				return result;
			}

			@Override
			public Builder mergeFrom(Message other) {
				if (other instanceof PBUploadFileReq) {
					return mergeFrom((PBUploadFileReq) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * A present file in other is merged field by field through mergeFile, not copied over,
			 * so fields already set here survive unless other overrides them.
			 */
			public Builder mergeFrom(PBUploadFileReq other) {
				if (other == PBUploadFileReq.getDefaultInstance())
					return this;
				if (other.hasFile()) {
					mergeFile(other.getFile());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			@Override
			public final boolean isInitialized() {
				return true;
			}

			@Override
			public Builder mergeFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				PBUploadFileReq parsedMessage = null;
				try {
					parsedMessage = (PBUploadFileReq) PBUploadFileReq.PARSER
							.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (PBUploadFileReq) e.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null) {
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}

			private int bitField0_;

			/**
			 * Only one of these two fields is in use at a time. Until getFileFieldBuilder runs,
			 * file_ holds the value. Afterwards file_ is null and every access goes through
			 * fileBuilder_.
			 */
			private PBFile file_ = PBFile.getDefaultInstance();
			private SingleFieldBuilder<PBFile, PBFile.Builder, PBFileOrBuilder> fileBuilder_;

			@Override
			public boolean hasFile() {
				return ((bitField0_ & 0x00000001) == 0x00000001);
			}

			@Override
			public PBFile getFile() {
				if (fileBuilder_ == null) {
					return file_;
				} else {
					return fileBuilder_.getMessage();
				}
			}

			public Builder setFile(PBFile value) {
				if (fileBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					file_ = value;
					onChanged();
				} else {
					fileBuilder_.setMessage(value);
				}
				bitField0_ |= 0x00000001;
				return this;
			}

			/**
			 * Builds the given builder immediately. Later changes to that builder are not
			 * reflected in this field.
			 */
			public Builder setFile(PBFile.Builder builderForValue) {
				if (fileBuilder_ == null) {
					file_ = builderForValue.build();
					onChanged();
				} else {
					fileBuilder_.setMessage(builderForValue.build());
				}
				bitField0_ |= 0x00000001;
				return this;
			}

			/**
			 * Merges into the existing record only when one is present and is not the shared
			 * default. Otherwise value simply replaces it. In both cases the presence bit ends up
			 * set.
			 */
			public Builder mergeFile(PBFile value) {
				if (fileBuilder_ == null) {
					if (((bitField0_ & 0x00000001) == 0x00000001)
							&& file_ != PBFile.getDefaultInstance()) {
						file_ = PBFile.newBuilder(file_)
								.mergeFrom(value)
								.buildPartial();
					} else {
						file_ = value;
					}
					onChanged();
				} else {
					fileBuilder_.mergeFrom(value);
				}
				bitField0_ |= 0x00000001;
				return this;
			}

			public Builder clearFile() {
				if (fileBuilder_ == null) {
					file_ = PBFile.getDefaultInstance();
					onChanged();
				} else {
					fileBuilder_.clear();
				}
				bitField0_ = (bitField0_ & ~0x00000001);
				return this;
			}

			/**
			 * Marks the field present even if the returned builder is never changed. An empty
			 * record will then be written on the wire.
			 */
			public PBFile.Builder getFileBuilder() {
				bitField0_ |= 0x00000001;
				onChanged();
				return getFileFieldBuilder().getBuilder();
			}

			/**
			 * Returns the live builder view when one exists, so the caller sees unbuilt edits
			 * without forcing a build.
			 */
			@Override
			public PBFileOrBuilder getFileOrBuilder() {
				if (fileBuilder_ != null) {
					return fileBuilder_.getMessageOrBuilder();
				} else {
					return file_;
				}
			}

			/**
			 * Creates the field builder lazily and hands it the current record. It is tied to this
			 * builder's parent, so nested edits mark this builder changed.
			 */
			private SingleFieldBuilder<PBFile, PBFile.Builder, PBFileOrBuilder> getFileFieldBuilder() {
				if (fileBuilder_ == null) {
					fileBuilder_ = new SingleFieldBuilder<PBFile, PBFile.Builder, PBFileOrBuilder>(
							file_, getParentForChildren(),
							isClean());
					file_ = null;
				}
				return fileBuilder_;
			}

		}

		private PBUploadFileReq(GeneratedMessage.Builder<?> builder) {
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}

		private PBUploadFileReq(boolean noInit) {
			this.unknownFields = UnknownFieldSet.getDefaultInstance();
		}

		private final UnknownFieldSet unknownFields;

		@Override
		public final UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}

		private int bitField0_;

		public static final int FILE_FIELD_NUMBER = 1;
		private PBFile file_;

		@Override
		public boolean hasFile() {
			return ((bitField0_ & 0x00000001) == 0x00000001);
		}

		@Override
		public PBFile getFile() {
			return file_;
		}

		@Override
		public PBFileOrBuilder getFileOrBuilder() {
			return file_;
		}

		/**
		 * An absent file reads as PBFile's default instance rather than null.
		 */
		private void initFields() {
			file_ = PBFile.getDefaultInstance();
		}
		private byte memoizedIsInitialized = -1;

		@Override
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized != -1)
				return isInitialized == 1;

			memoizedIsInitialized = 1;
			return true;
		}

		@Override
		public void writeTo(CodedOutputStream output) throws IOException {
			// The size is computed before writing. writeMessage emits the tag, then the nested
			// length, then the nested bytes.
			getSerializedSize();
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				output.writeMessage(1, file_);
			}
			getUnknownFields().writeTo(output);
		}
		private int memoizedSerializedSize = -1;

		/**
		 * computeMessageSize counts the tag, the length prefix and the nested size. For example, a
		 * record with only id = 1 has size 2, so the field costs 1 + 1 + 2 = 4 bytes.
		 */
		@Override
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1)
				return size;

			size = 0;
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				size += CodedOutputStream.computeMessageSize(1, file_);
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}
		/**
		 * Shared empty request. Its file is set to PBFile's default instance by the static block
		 * below.
		 */
		private static final PBUploadFileReq defaultInstance = new PBUploadFileReq(
				true);

		static {
			defaultInstance.initFields();
		}

		public static PBUploadFileReq getDefaultInstance() {
			return defaultInstance;
		}

		@Override
		public PBUploadFileReq getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static PBUploadFileReq parseFrom(ByteString data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static PBUploadFileReq parseFrom(ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static PBUploadFileReq parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static PBUploadFileReq parseFrom(byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static PBUploadFileReq parseFrom(InputStream input)
				throws IOException {
			return PARSER.parseFrom(input);
		}

		public static PBUploadFileReq parseFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static PBUploadFileReq parseDelimitedFrom(InputStream input)
				throws IOException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static PBUploadFileReq parseDelimitedFrom(
				InputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static PBUploadFileReq parseFrom(CodedInputStream input)
				throws IOException {
			return PARSER.parseFrom(input);
		}

		public static PBUploadFileReq parseFrom(
				CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		@Override
		public Builder newBuilderForType() {
			return newBuilder();
		}

		public static Builder newBuilder(PBUploadFileReq prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		@Override
		public Builder toBuilder() {
			return newBuilder(this);
		}

		@Override
		protected Builder newBuilderForType(BuilderParent parent) {
			Builder builder = new Builder(parent);
			return builder;
		}
	}

	/**
	 * Read view shared by the upload response message and its builder: the nested file record plus
	 * a detail text.
	 */
	public interface PBUploadFileRespOrBuilder extends MessageOrBuilder {
		boolean hasFile();

		solvinia.protobuf.file.File.PBFile getFile();

		solvinia.protobuf.file.File.PBFileOrBuilder getFileOrBuilder();

		boolean hasDetail();

		String getDetail();

		ByteString getDetailBytes();
	}

	/**
	 * Message holding an optional PBFile in field 1 and an optional text in field 2. It travels
	 * inside a PBFrame through the uploadFileResp extension.
	 */
	public static final class PBUploadFileResp extends GeneratedMessage implements
			PBUploadFileRespOrBuilder {
		public static Parser<PBUploadFileResp> PARSER = new AbstractParser<PBUploadFileResp>() {
			@Override
			public PBUploadFileResp parsePartialFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new PBUploadFileResp(input, extensionRegistry);
			}
		};

		private PBUploadFileResp(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			initFields();
			UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
			try {
				boolean done = false;
				while (!done) {
					int tag = input.readTag();
					switch (tag) {
					case 0:
						done = true;
						break;
					default: {
						if (!parseUnknownField(input, unknownFields,
								extensionRegistry, tag)) {
							done = true;
						}
						break;
					}
					// A repeated field 1 is merged into the record read earlier, as in
					// PBUploadFileReq.
					case 10: {
						PBFile.Builder subBuilder = null;
						if (((bitField0_ & 0x00000001) == 0x00000001)) {
							subBuilder = file_.toBuilder();
						}
						file_ = input.readMessage(PBFile.PARSER,
								extensionRegistry);
						if (subBuilder != null) {
							subBuilder.mergeFrom(file_);
							file_ = subBuilder.buildPartial();
						}
						bitField0_ |= 0x00000001;
						break;
					}
					// Tag 18 is field 2 as length-delimited, since (2 << 3) | 2 = 18. The text is
					// kept as raw bytes until getDetail decodes it.
					case 18: {
						bitField0_ |= 0x00000002;
						detail_ = input.readBytes();
						break;
					}
					}
				}
			} catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (java.io.IOException e) {
				throw new InvalidProtocolBufferException(e.getMessage())
						.setUnfinishedMessage(this);
			} finally {
				this.unknownFields = unknownFields.build();
				makeExtensionsImmutable();
			}
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return internal_static_PBUploadFileResp_descriptor;
		}

		@Override
		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return internal_static_PBUploadFileResp_fieldAccessorTable
					.ensureFieldAccessorsInitialized(PBUploadFileResp.class,
							Builder.class);
		}

		@Override
		public Parser<PBUploadFileResp> getParserForType() {
			return PARSER;
		}

		@Override
		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		public static final class Builder extends
				GeneratedMessage.Builder<Builder> implements
				PBUploadFileRespOrBuilder {
			public static final Descriptors.Descriptor getDescriptor() {
				return internal_static_PBUploadFileResp_descriptor;
			}

			@Override
			protected FieldAccessorTable internalGetFieldAccessorTable() {
				return internal_static_PBUploadFileResp_fieldAccessorTable
						.ensureFieldAccessorsInitialized(
								PBUploadFileResp.class, Builder.class);
			}

			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				if (PBUploadFileResp.alwaysUseFieldBuilders) {
					getFileFieldBuilder();
				}
			}

			private static Builder create() {
				return new Builder();
			}

			/**
			 * Resets the file holder in use and the detail text, clearing both presence bits.
			 */
			@Override
			public Builder clear() {
				super.clear();
				if (fileBuilder_ == null) {
					file_ = PBFile.getDefaultInstance();
				} else {
					fileBuilder_.clear();
				}
				bitField0_ = (bitField0_ & ~0x00000001);
				detail_ = "";
				bitField0_ = (bitField0_ & ~0x00000002);
				return this;
			}

			@Override
			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			@Override
			public Descriptors.Descriptor getDescriptorForType() {
				return internal_static_PBUploadFileResp_descriptor;
			}

			@Override
			public PBUploadFileResp getDefaultInstanceForType() {
				return PBUploadFileResp.getDefaultInstance();
			}

			@Override
			public PBUploadFileResp build() {
				PBUploadFileResp result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			@Override
			public PBUploadFileResp buildPartial() {
				// The file value comes from the field builder when one exists, because file_ is
				// null then. detail is copied as the stored String or ByteString.
				PBUploadFileResp result = new PBUploadFileResp(this);
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
					to_bitField0_ |= 0x00000001;
				}
				if (fileBuilder_ == null) {
					result.file_ = file_;
				} else {
					result.file_ = fileBuilder_.build();
				}
				if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
					to_bitField0_ |= 0x00000002;
				}
				result.detail_ = detail_;
				result.bitField0_ = to_bitField0_;
				onBuilt();
				return result;
			}

			@Override
			public Builder mergeFrom(Message other) {
				if (other instanceof PBUploadFileResp) {
					return mergeFrom((PBUploadFileResp) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Merges the file record field by field and overwrites detail when other has it.
			 * Unknown fields from both sides are kept.
			 */
			public Builder mergeFrom(PBUploadFileResp other) {
				if (other == PBUploadFileResp.getDefaultInstance())
					return this;
				if (other.hasFile()) {
					mergeFile(other.getFile());
				}
				if (other.hasDetail()) {
					bitField0_ |= 0x00000002;
					detail_ = other.detail_;
					onChanged();
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			@Override
			public final boolean isInitialized() {
				return true;
			}

			@Override
			public Builder mergeFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				PBUploadFileResp parsedMessage = null;
				try {
					parsedMessage = (PBUploadFileResp) PBUploadFileResp.PARSER
							.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (PBUploadFileResp) e.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null) {
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}

			private int bitField0_;

			/**
			 * Only one holder is active: file_ before getFileFieldBuilder runs, fileBuilder_ after
			 * it, with file_ set to null.
			 */
			private PBFile file_ = PBFile.getDefaultInstance();
			private SingleFieldBuilder<PBFile, PBFile.Builder, PBFileOrBuilder> fileBuilder_;

			@Override
			public boolean hasFile() {
				return ((bitField0_ & 0x00000001) == 0x00000001);
			}

			@Override
			public PBFile getFile() {
				if (fileBuilder_ == null) {
					return file_;
				} else {
					return fileBuilder_.getMessage();
				}
			}

			public Builder setFile(PBFile value) {
				if (fileBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					file_ = value;
					onChanged();
				} else {
					fileBuilder_.setMessage(value);
				}
				bitField0_ |= 0x00000001;
				return this;
			}

			public Builder setFile(PBFile.Builder builderForValue) {
				if (fileBuilder_ == null) {
					file_ = builderForValue.build();
					onChanged();
				} else {
					fileBuilder_.setMessage(builderForValue.build());
				}
				bitField0_ |= 0x00000001;
				return this;
			}

			/**
			 * Merges field by field into an existing non-default record. Otherwise value replaces
			 * the current one.
			 */
			public Builder mergeFile(PBFile value) {
				if (fileBuilder_ == null) {
					if (((bitField0_ & 0x00000001) == 0x00000001)
							&& file_ != PBFile.getDefaultInstance()) {
						file_ = PBFile.newBuilder(file_)
								.mergeFrom(value)
								.buildPartial();
					} else {
						file_ = value;
					}
					onChanged();
				} else {
					fileBuilder_.mergeFrom(value);
				}
				bitField0_ |= 0x00000001;
				return this;
			}

			public Builder clearFile() {
				if (fileBuilder_ == null) {
					file_ = PBFile.getDefaultInstance();
					onChanged();
				} else {
					fileBuilder_.clear();
				}
				bitField0_ = (bitField0_ & ~0x00000001);
				return this;
			}

			/**
			 * Sets the presence bit at once, so an untouched nested builder still produces an
			 * empty record on the wire.
			 */
			public PBFile.Builder getFileBuilder() {
				bitField0_ |= 0x00000001;
				onChanged();
				return getFileFieldBuilder().getBuilder();
			}

			@Override
			public PBFileOrBuilder getFileOrBuilder() {
				if (fileBuilder_ != null) {
					return fileBuilder_.getMessageOrBuilder();
				} else {
					return file_;
				}
			}

			/**
			 * Moves the current record into a lazily created field builder linked to this
			 * builder's parent.
			 */
			private SingleFieldBuilder<PBFile, PBFile.Builder, PBFileOrBuilder> getFileFieldBuilder() {
				if (fileBuilder_ == null) {
					fileBuilder_ = new SingleFieldBuilder<PBFile, PBFile.Builder, PBFileOrBuilder>(
							file_, getParentForChildren(),
							isClean());
					file_ = null;
				}
				return fileBuilder_;
			}

			private Object detail_ = "";

			@Override
			public boolean hasDetail() {
				return ((bitField0_ & 0x00000002) == 0x00000002);
			}

			/**
			 * Decodes and caches without checking UTF-8 validity, unlike the message getter for
			 * the same field.
			 */
			@Override
			public String getDetail() {
				Object ref = detail_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					detail_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}

			@Override
			public ByteString getDetailBytes() {
				Object ref = detail_;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String) ref);
					detail_ = b;
					return b;
				} else {
					return (ByteString) ref;
				}
			}

			public Builder setDetail(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000002;
				detail_ = value;
				onChanged();
				return this;
			}

			/**
			 * Resets the text to the default instance's value, the empty string set by initFields.
			 */
			public Builder clearDetail() {
				bitField0_ = (bitField0_ & ~0x00000002);
				detail_ = getDefaultInstance().getDetail();
				onChanged();
				return this;
			}

			public Builder setDetailBytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000002;
				detail_ = value;
				onChanged();
				return this;
			}

		}

		private PBUploadFileResp(GeneratedMessage.Builder<?> builder) {
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}

		private PBUploadFileResp(boolean noInit) {
			this.unknownFields = UnknownFieldSet.getDefaultInstance();
		}

		private final UnknownFieldSet unknownFields;

		@Override
		public final UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}

		private int bitField0_;

		public static final int FILE_FIELD_NUMBER = 1;
		private PBFile file_;

		@Override
		public boolean hasFile() {
			return ((bitField0_ & 0x00000001) == 0x00000001);
		}

		@Override
		public PBFile getFile() {
			return file_;
		}

		@Override
		public PBFileOrBuilder getFileOrBuilder() {
			return file_;
		}

		public static final int DETAIL_FIELD_NUMBER = 2;
		private Object detail_;

		@Override
		public boolean hasDetail() {
			return ((bitField0_ & 0x00000002) == 0x00000002);
		}

		/**
		 * Caches the decoded String only when the bytes are valid UTF-8. Invalid bytes are decoded
		 * again on each call and written back unchanged.
		 */
		@Override
		public String getDetail() {
			Object ref = detail_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					detail_ = s;
				}
				return s;
			}
		}

		@Override
		public ByteString getDetailBytes() {
			Object ref = detail_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				detail_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		/**
		 * Defaults: the shared empty PBFile and the empty string.
		 */
		private void initFields() {
			file_ = PBFile.getDefaultInstance();
			detail_ = "";
		}
		private byte memoizedIsInitialized = -1;

		@Override
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized != -1)
				return isInitialized == 1;

			memoizedIsInitialized = 1;
			return true;
		}

		@Override
		public void writeTo(CodedOutputStream output) throws IOException {
			// The size is computed before writing. Fields are written in number order, with
			// unknown fields last.
			getSerializedSize();
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				output.writeMessage(1, file_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				output.writeBytes(2, getDetailBytes());
			}
			getUnknownFields().writeTo(output);
		}
		private int memoizedSerializedSize = -1;

		/**
		 * For example, a response with an empty record and a detail of "ok" costs 1 + 1 + 0 for
		 * field 1 and 1 + 1 + 2 for field 2, which is 6 bytes in total.
		 */
		@Override
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1)
				return size;

			size = 0;
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				size += CodedOutputStream.computeMessageSize(1, file_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				size += CodedOutputStream.computeBytesSize(2,
						getDetailBytes());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}
		/**
		 * Shared empty response, filled by the static block below and compared by identity in
		 * mergeFrom.
		 */
		private static final PBUploadFileResp defaultInstance = new PBUploadFileResp(
				true);

		static {
			defaultInstance.initFields();
		}

		public static PBUploadFileResp getDefaultInstance() {
			return defaultInstance;
		}

		@Override
		public PBUploadFileResp getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static PBUploadFileResp parseFrom(ByteString data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static PBUploadFileResp parseFrom(ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static PBUploadFileResp parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static PBUploadFileResp parseFrom(byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static PBUploadFileResp parseFrom(InputStream input)
				throws IOException {
			return PARSER.parseFrom(input);
		}

		public static PBUploadFileResp parseFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static PBUploadFileResp parseDelimitedFrom(InputStream input)
				throws IOException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static PBUploadFileResp parseDelimitedFrom(
				InputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static PBUploadFileResp parseFrom(CodedInputStream input)
				throws IOException {
			return PARSER.parseFrom(input);
		}

		public static PBUploadFileResp parseFrom(
				CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		@Override
		public Builder newBuilderForType() {
			return newBuilder();
		}

		public static Builder newBuilder(PBUploadFileResp prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		@Override
		public Builder toBuilder() {
			return newBuilder(this);
		}

		@Override
		protected Builder newBuilderForType(BuilderParent parent) {
			Builder builder = new Builder(parent);
			return builder;
		}
	}

	/**
	 * Field number that the request occupies inside PBFrame's extension range.
	 */
	public static final int UPLOADFILEREQ_FIELD_NUMBER = 2000;
	/**
	 * Created before any descriptor exists. It stays unusable until the assigner calls
	 * internalInit on it with the matching extension descriptor.
	 */
	public static final GeneratedMessage.GeneratedExtension<Frame.PBFrame, PBUploadFileReq> uploadFileReq = GeneratedMessage.newFileScopedGeneratedExtension(
			PBUploadFileReq.class, PBUploadFileReq
					.getDefaultInstance());
	/**
	 * These stay null until the static initializer at the end of File runs the assigner. Every
	 * getDescriptor and accessor-table call depends on that.
	 */
	private static Descriptors.Descriptor internal_static_PBFile_descriptor;
	private static GeneratedMessage.FieldAccessorTable internal_static_PBFile_fieldAccessorTable;
	private static Descriptors.Descriptor internal_static_PBUploadFileReq_descriptor;
	private static GeneratedMessage.FieldAccessorTable internal_static_PBUploadFileReq_fieldAccessorTable;

	/**
	 * Field number that the response occupies inside PBFrame's extension range, right after the
	 * request's 2000.
	 */
	public static final int UPLOADFILERESP_FIELD_NUMBER = 2001;
	public static final GeneratedMessage.GeneratedExtension<Frame.PBFrame, PBUploadFileResp> uploadFileResp = GeneratedMessage.newFileScopedGeneratedExtension(
			PBUploadFileResp.class, PBUploadFileResp
					.getDefaultInstance());
	private static Descriptors.Descriptor internal_static_PBUploadFileResp_descriptor;
	private static GeneratedMessage.FieldAccessorTable internal_static_PBUploadFileResp_fieldAccessorTable;

	public static Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}

	/**
	 * Set once by the assigner from the built file descriptor; getDescriptor returns it.
	 */
	private static Descriptors.FileDescriptor descriptor;
	static {
		// The serialized file descriptor, split into string pieces that the library joins. Its
		// message order, field names and numbers must stay in step with the Java classes above.
		String[] descriptorData = {
				"\n\nfile.proto\032\013frame.proto\"\304\003\n\006PBFile\022\n\n\002i"
						+ "d\030\001 \001(\022\022&\n\004type\030\002 \001(\0162\014.PBFile.Type:\nT"
						+ "ype_Other\022+\n\nbelong_app\030\003 \001(\0162\013.PBFile.A"
						+ "pp:\nApp_Circle\022\032\n\022sender_passport_id\030\004 \001"
						+ "(\022\022\024\n\014relative_url\030\005 \001(\t\022\025\n\roriginal_nam"
						+ "e\030\006 \001(\t\022\013\n\003md5\030\007 \001(\t\022\021\n\ttimestamp\030\010 \001(\022"
						+ "\022\r\n\005nonce\030\t \001(\021\022\021\n\tsignature\030\n \001(\t\022\022\n\nc"
						+ "reated_at\030\013 \001(\022\022\022\n\ndeleted_at\030\014 \001(\022\"\216\001\n",
				"\004Type\022\020\n\014Type_Picture\020\001\022\016\n\nType_Voice\020\002"
						+ "\022\016\n\nType_Video\020\003\022\014\n\010Type_Doc\020\004\022\014\n\010Type"
						+ "_Xls\020\005\022\014\n\010Type_Ppt\020\006\022\014\n\010Type_Zip\020\007\022\014\n\010T"
						+ "ype_Rar\020\010\022\016\n\nType_Other\020d\"\025\n\003App\022\016\n\nApp"
						+ "_Circle\020\001\"(\n\017PBUploadFileReq\022\025\n\004file\030\001 \001"
						+ "(\0132\007.PBFile\"9\n\020PBUploadFileResp\022\025\n\004file\030"
						+ "\001 \001(\0132\007.PBFile\022\016\n\006detail\030\002 \001(\t:2\n\ruploa"
						+ "dFileReq\022\010.PBFrame\030\320\017 \001(\0132\020.PBUploadFile"
						+ "Req:4\n\016uploadFileResp\022\010.PBFrame\030\321\017 \001(\0132\021"
						+ ".PBUploadFileRespB\033\n\023huhoo.protobuf.file",
				"B\004File" };
		// Called once the descriptor is built. It fills the static descriptor and accessor-table
		// fields that every message class reads.
		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			@Override
			public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
				descriptor = root;
				// Index 0 must be PBFile, 1 PBUploadFileReq and 2 PBUploadFileResp, matching the
				// order of messages in the serialized descriptor.
				internal_static_PBFile_descriptor = getDescriptor()
						.getMessageTypes().get(0);
				// Each name must match a has or get method pair on PBFile and its Builder. For
				// example, "Id" binds to hasId and getId, and the list order must follow field
				// order.
				internal_static_PBFile_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						internal_static_PBFile_descriptor, new String[] { "Id",
								"Type", "BelongApp", "SenderPassportId",
								"RelativeUrl", "OriginalName", "Md5",
								"Timestamp", "Nonce", "Signature", "CreatedAt",
								"DeletedAt", });
				internal_static_PBUploadFileReq_descriptor = getDescriptor()
						.getMessageTypes().get(1);
				internal_static_PBUploadFileReq_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						internal_static_PBUploadFileReq_descriptor,
						new String[] { "File", });
				internal_static_PBUploadFileResp_descriptor = getDescriptor()
						.getMessageTypes().get(2);
				internal_static_PBUploadFileResp_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						internal_static_PBUploadFileResp_descriptor,
						new String[] { "File", "Detail", });
				// Binds the two extension objects to descriptor extensions 0 and 1, in the order
				// the descriptor declares them.
				uploadFileReq.internalInit(descriptor.getExtensions()
						.get(0));
				uploadFileResp.internalInit(descriptor
						.getExtensions().get(1));
				return null;
			}
		};
		// Passes Frame's descriptor as a dependency, so Frame's static setup runs before this
		// file's descriptor is built and before the assigner is called.
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[] {
				Frame.getDescriptor(), }, assigner);
	}
}
