/*
 * Defines OServiceFrame, an extendable protocol buffer message with seventeen fields of integer,
 * boolean, string, enum and byte types, four nested enums, and the file descriptor that reflection
 * over the message relies on. Bytes come in through PARSER or the static parseFrom helpers, which
 * call the stream constructor. That constructor fills fields tag by tag, sets one has-bit in
 * bitField0_ per field, and keeps unrecognised tags and unknown enum numbers in the unknown-field
 * set. A message does not change once constructed; Builder holds the mutable copy, and its
 * buildPartial copies values and set has-bits into a new message. writeTo and getSerializedSize
 * emit only fields whose has-bit is set, in field-number order, then extensions and unknown
 * fields, and both read descriptor state that the outer static initializer assigns.
 */
package com.pb.service;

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
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

/**
 * Holder for the OServiceFrame types and the file descriptor; it cannot be instantiated because
 * its only constructor is private.
 */
public final class ServiceFrame {

	private ServiceFrame() {
	}

	public static void registerAllExtensions(ExtensionRegistry registry) {
	}

	/**
	 * Read-only view shared by OServiceFrame and its Builder, so callers can read a frame whether
	 * or not it has been built. Each field has a hasX that reports its has-bit and a getX that
	 * returns the stored value, or the field's default when the bit is clear. String fields also
	 * expose getXBytes for their UTF-8 bytes.
	 */
	public interface OServiceFrameOrBuilder extends GeneratedMessage.ExtendableMessageOrBuilder<OServiceFrame> {
		boolean hasUid();

		long getUid();

		boolean hasVersion();

		String getVersion();

		ByteString getVersionBytes();

		boolean hasTs();

		long getTs();

		boolean hasAccessToken();

		String getAccessToken();

		ByteString getAccessTokenBytes();

		boolean hasAccesorRefer();

		String getAccesorRefer();

		ByteString getAccesorReferBytes();

		boolean hasAccesorAddress();

		String getAccesorAddress();

		ByteString getAccesorAddressBytes();

		boolean hasNeedResponse();

		boolean getNeedResponse();

		boolean hasResponseStatus();

		OServiceFrame.Status getResponseStatus();

		boolean hasResponseText();

		String getResponseText();

		ByteString getResponseTextBytes();

		boolean hasResponseTs();

		String getResponseTs();

		ByteString getResponseTsBytes();

		boolean hasCmd();

		OServiceFrame.Cmd getCmd();

		boolean hasBody();

		ByteString getBody();

		boolean hasDevice();

		OServiceFrame.PackageDevice getDevice();

		boolean hasIp();

		String getIp();

		ByteString getIpBytes();

		boolean hasReturnStatus();

		OServiceFrame.Common_Status getReturnStatus();

		boolean hasReturnCode();

		String getReturnCode();

		ByteString getReturnCodeBytes();

		boolean hasReturnMsg();

		String getReturnMsg();

		ByteString getReturnMsgBytes();
	}

	/**
	 * Message that cannot be changed after construction. Field values live in private fields, and
	 * bitField0_ records which were present. Extensions are handled by the ExtendableMessage base
	 * class.
	 */
	public static final class OServiceFrame extends GeneratedMessage.ExtendableMessage<OServiceFrame>
			implements OServiceFrameOrBuilder {
		private static final long serialVersionUID = 0L;

		/**
		 * Called only from Builder.buildPartial. The base class takes the builder's extensions and
		 * the unknown fields are carried over here; buildPartial assigns the field values and
		 * has-bits after this returns.
		 */
		private OServiceFrame(GeneratedMessage.ExtendableBuilder<OServiceFrame, ?> builder) {
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}

		/**
		 * Builds the shared default instance. The flag is ignored and only gives this constructor
		 * a distinct signature. Fields stay at Java defaults (null and zero) until the static
		 * block at the end of the class calls initFields.
		 */
		private OServiceFrame(boolean noInit) {
			this.unknownFields = UnknownFieldSet.getDefaultInstance();
		}

		/**
		 * Shared instance with every has-bit clear. Builder.mergeFrom returns early when handed
		 * this exact object, and several clearX methods read their default values from it.
		 */
		private static final OServiceFrame defaultInstance = new OServiceFrame(true);

		public static OServiceFrame getDefaultInstance() {
			return defaultInstance;
		}

		public OServiceFrame getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * Holds tags this class does not recognise, plus enum numbers outside the known constants,
		 * so that writeTo can emit them again.
		 */
		private final UnknownFieldSet unknownFields;

		@Override
		public final UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}

		/**
		 * Parses one message from the stream. initFields runs first, so a field absent from the
		 * input keeps its default while its has-bit stays clear.
		 */
		private OServiceFrame(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			initFields();
			UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
			try {
				boolean done = false;
				// Each tag is the field number shifted left three bits, ORed with the wire type.
				// Case 8 is field 1 as a varint (1<<3|0), case 18 is field 2 as length-delimited
				// bytes (2<<3|2), and case 138 is field 17 (17<<3|2). A tag of 0 means the input
				// is exhausted.
				while (!done) {
					int tag = input.readTag();
					// Java matches switch labels by value, so the default branch written ahead of
					// the numbered cases still handles only the tags that none of them list.
					switch (tag) {
					case 0:
						done = true;
						break;
					default: {
						// parseUnknownField stores the field in unknownFields or in the extension
						// set. It returns false on an end-group tag, which ends this message's
						// loop.
						if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
							done = true;
						}
						break;
					}
					case 8: {
						// Field n uses has-bit n-1: field 1 is 0x1 and field 17 is 0x10000. If the
						// same field number appears twice, the later value overwrites the earlier
						// one, so the last occurrence wins.
						bitField0_ |= 0x00000001;
						// readSInt64 undoes ZigZag encoding, which keeps small negative numbers
						// short: -1 arrives as varint 1, and 1 arrives as varint 2.
						uid_ = input.readSInt64();
						break;
					}
					case 18: {
						bitField0_ |= 0x00000002;
						// String fields are stored here as raw ByteString. Decoding to UTF-8 waits
						// until getVersion, so bytes that are never read are never decoded.
						version_ = input.readBytes();
						break;
					}
					case 24: {
						bitField0_ |= 0x00000004;
						ts_ = input.readSInt64();
						break;
					}
					case 34: {
						bitField0_ |= 0x00000008;
						accessToken_ = input.readBytes();
						break;
					}
					case 42: {
						bitField0_ |= 0x00000010;
						accesorRefer_ = input.readBytes();
						break;
					}
					case 50: {
						bitField0_ |= 0x00000020;
						accesorAddress_ = input.readBytes();
						break;
					}
					case 56: {
						bitField0_ |= 0x00000040;
						needResponse_ = input.readBool();
						break;
					}
					case 64: {
						// A number with no Status constant is not dropped. For example, 0 has no
						// constant because Status numbers start at 1. The number goes into
						// unknownFields under field 8 with the has-bit left clear, so
						// getResponseStatus still returns code_200 and writeTo sends the raw
						// number back out.
						int rawValue = input.readEnum();
						Status value = Status.valueOf(rawValue);
						if (value == null) {
							unknownFields.mergeVarintField(8, rawValue);
						} else {
							bitField0_ |= 0x00000080;
							responseStatus_ = value;
						}
						break;
					}
					case 74: {
						bitField0_ |= 0x00000100;
						responseText_ = input.readBytes();
						break;
					}
					case 82: {
						bitField0_ |= 0x00000200;
						responseTs_ = input.readBytes();
						break;
					}
					case 88: {
						int rawValue = input.readEnum();
						// Cmd numbers are sparse (0, 120 to 127, 141 to 147, 160 to 176), so a
						// value such as 130 also ends up in unknownFields, under field 11.
						Cmd value = Cmd.valueOf(rawValue);
						if (value == null) {
							unknownFields.mergeVarintField(11, rawValue);
						} else {
							bitField0_ |= 0x00000400;
							cmd_ = value;
						}
						break;
					}
					case 98: {
						bitField0_ |= 0x00000800;
						// body is kept as the raw bytes read, with no UTF-8 handling and no String
						// form.
						body_ = input.readBytes();
						break;
					}
					case 104: {
						int rawValue = input.readEnum();
						// PackageDevice accepts 0 through 5. A 6 or any other number is kept under
						// field 13 in unknownFields, and getDevice stays NULL.
						PackageDevice value = PackageDevice.valueOf(rawValue);
						if (value == null) {
							unknownFields.mergeVarintField(13, rawValue);
						} else {
							bitField0_ |= 0x00001000;
							device_ = value;
						}
						break;
					}
					case 114: {
						bitField0_ |= 0x00002000;
						ip_ = input.readBytes();
						break;
					}
					case 120: {
						int rawValue = input.readEnum();
						// Common_Status accepts only 1 and 0. A 2 is kept under field 15 in
						// unknownFields, and getReturnStatus keeps reporting success.
						Common_Status value = Common_Status.valueOf(rawValue);
						if (value == null) {
							unknownFields.mergeVarintField(15, rawValue);
						} else {
							bitField0_ |= 0x00004000;
							returnStatus_ = value;
						}
						break;
					}
					case 130: {
						// The tag value 130 is above 127, so from field 16 on the tag itself takes
						// two varint bytes on the wire.
						bitField0_ |= 0x00008000;
						returnCode_ = input.readBytes();
						break;
					}
					case 138: {
						bitField0_ |= 0x00010000;
						returnMsg_ = input.readBytes();
						break;
					}
					}
				}
			} catch (InvalidProtocolBufferException e) {
				// The partly filled message travels on the exception, so a caller such as
				// Builder.mergeFrom can keep what was read before the error.
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				// Other I/O failures are rewrapped so callers see a single exception type, which
				// also carries the partial message.
				throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
			} finally {
				// This runs on success and on failure. The unfinished message attached to an
				// exception therefore has a built unknown-field set and frozen extensions, not a
				// null field.
				this.unknownFields = unknownFields.build();
				makeExtensionsImmutable();
			}
		}

		/**
		 * Returns a field that ServiceFrame's static initializer assigns; reading that static
		 * field triggers the initializer if it has not run yet.
		 */
		public static final Descriptors.Descriptor getDescriptor() {
			return internal_static_OServiceFrame_descriptor;
		}

		/**
		 * Binds the descriptor's fields to the accessor methods of this class and of Builder.
		 * ensureFieldAccessorsInitialized does the lookup on the first call and returns the same
		 * table afterwards.
		 */
		protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return internal_static_OServiceFrame_fieldAccessorTable.ensureFieldAccessorsInitialized(
					OServiceFrame.class, Builder.class);
		}

		/**
		 * Used by every parseFrom and parseDelimitedFrom helper below. parsePartialFrom builds
		 * through the stream constructor without checking isInitialized. The library's parseFrom
		 * variants add that check and throw when the result is uninitialized.
		 */
		public static Parser<OServiceFrame> PARSER = new AbstractParser<OServiceFrame>() {
			public OServiceFrame parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new OServiceFrame(input, extensionRegistry);
			}
		};

		/**
		 * Lets generic library code parse this type without naming the class.
		 */
		@Override
		public Parser<OServiceFrame> getParserForType() {
			return PARSER;
		}

		/**
		 * Each constant holds two numbers. index is its position among the descriptor's values,
		 * and value is the number written on the wire. For Status they differ by one: code_404 has
		 * index 1 and wire number 2.
		 */
		public enum Status implements ProtocolMessageEnum {
			code_200(0, 1), code_404(1, 2), code_500(2, 3),;

			public static final int code_200_VALUE = 1;
			public static final int code_404_VALUE = 2;
			public static final int code_500_VALUE = 3;

			public final int getNumber() {
				return value;
			}

			/**
			 * Maps a wire number back to a constant. Numbers with no constant give null, and the
			 * parser then treats the value as unknown rather than failing.
			 */
			public static Status valueOf(int value) {
				switch (value) {
				case 1:
					return code_200;
				case 2:
					return code_404;
				case 3:
					return code_500;
				default:
					return null;
				}
			}

			public static Internal.EnumLiteMap<Status> internalGetValueMap() {
				return internalValueMap;
			}

			/**
			 * Lookup handed to the library for number-to-constant mapping. It delegates to
			 * valueOf, so both paths give the same answer.
			 */
			private static Internal.EnumLiteMap<Status> internalValueMap = new Internal.EnumLiteMap<Status>() {
				public Status findValueByNumber(int number) {
					return Status.valueOf(number);
				}
			};

			/**
			 * Uses index rather than the wire number, because the descriptor lists its values by
			 * position.
			 */
			public final Descriptors.EnumValueDescriptor getValueDescriptor() {
				return getDescriptor().getValues().get(index);
			}

			public final Descriptors.EnumDescriptor getDescriptorForType() {
				return getDescriptor();
			}

			public static final Descriptors.EnumDescriptor getDescriptor() {
				// The code asks for enum type 0 here; Common_Status, PackageDevice and Cmd ask for
				// positions 1, 2 and 3.
				return OServiceFrame.getDescriptor().getEnumTypes().get(0);
			}

			/**
			 * Cached result of values(), in declaration order. valueOf(EnumValueDescriptor)
			 * indexes into it, so the declaration order must match the descriptor's value order.
			 */
			private static final Status[] VALUES = values();

			public static Status valueOf(Descriptors.EnumValueDescriptor desc) {
				// Rejects a value descriptor from another enum type, whose index would otherwise
				// select an unrelated constant.
				if (desc.getType() != getDescriptor()) {
					throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
				}
				return VALUES[desc.getIndex()];
			}

			private final int index;
			private final int value;

			private Status(int index, int value) {
				this.index = index;
				this.value = value;
			}

		}

		/**
		 * Index and wire number cross over here. success has index 0 but number 1, and fail has
		 * index 1 but number 0. Code that needs the wire value must call getNumber, not ordinal.
		 */
		public enum Common_Status implements ProtocolMessageEnum {
			success(0, 1), fail(1, 0),;

			public static final int success_VALUE = 1;
			public static final int fail_VALUE = 0;

			public final int getNumber() {
				return value;
			}

			/**
			 * 1 maps to success and 0 to fail; any other number returns null.
			 */
			public static Common_Status valueOf(int value) {
				switch (value) {
				case 1:
					return success;
				case 0:
					return fail;
				default:
					return null;
				}
			}

			public static Internal.EnumLiteMap<Common_Status> internalGetValueMap() {
				return internalValueMap;
			}

			private static Internal.EnumLiteMap<Common_Status> internalValueMap = new Internal.EnumLiteMap<Common_Status>() {
				public Common_Status findValueByNumber(int number) {
					return Common_Status.valueOf(number);
				}
			};

			public final Descriptors.EnumValueDescriptor getValueDescriptor() {
				return getDescriptor().getValues().get(index);
			}

			public final Descriptors.EnumDescriptor getDescriptorForType() {
				return getDescriptor();
			}

			public static final Descriptors.EnumDescriptor getDescriptor() {
				return OServiceFrame.getDescriptor().getEnumTypes().get(1);
			}

			private static final Common_Status[] VALUES = values();

			public static Common_Status valueOf(Descriptors.EnumValueDescriptor desc) {
				if (desc.getType() != getDescriptor()) {
					throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
				}
				return VALUES[desc.getIndex()];
			}

			private final int index;
			private final int value;

			private Common_Status(int index, int value) {
				this.index = index;
				this.value = value;
			}

		}

		/**
		 * Index and wire number are the same for each constant, 0 through 5. NULL is the default
		 * that initFields gives the device field.
		 */
		public enum PackageDevice implements ProtocolMessageEnum {
			NULL(0, 0), WEB(1, 1), PC(2, 2), MOBILE_IOS(3, 3), MOBILE_ANDROID(4, 4), MINI_WEB(5, 5),;

			public static final int NULL_VALUE = 0;
			public static final int WEB_VALUE = 1;
			public static final int PC_VALUE = 2;
			public static final int MOBILE_IOS_VALUE = 3;
			public static final int MOBILE_ANDROID_VALUE = 4;
			public static final int MINI_WEB_VALUE = 5;

			public final int getNumber() {
				return value;
			}

			/**
			 * Numbers outside 0 to 5 return null, and the parser then files them as unknown.
			 */
			public static PackageDevice valueOf(int value) {
				switch (value) {
				case 0:
					return NULL;
				case 1:
					return WEB;
				case 2:
					return PC;
				case 3:
					return MOBILE_IOS;
				case 4:
					return MOBILE_ANDROID;
				case 5:
					return MINI_WEB;
				default:
					return null;
				}
			}

			public static Internal.EnumLiteMap<PackageDevice> internalGetValueMap() {
				return internalValueMap;
			}

			private static Internal.EnumLiteMap<PackageDevice> internalValueMap = new Internal.EnumLiteMap<PackageDevice>() {
				public PackageDevice findValueByNumber(int number) {
					return PackageDevice.valueOf(number);
				}
			};

			public final Descriptors.EnumValueDescriptor getValueDescriptor() {
				return getDescriptor().getValues().get(index);
			}

			public final Descriptors.EnumDescriptor getDescriptorForType() {
				return getDescriptor();
			}

			public static final Descriptors.EnumDescriptor getDescriptor() {
				return OServiceFrame.getDescriptor().getEnumTypes().get(2);
			}

			private static final PackageDevice[] VALUES = values();

			public static PackageDevice valueOf(Descriptors.EnumValueDescriptor desc) {
				if (desc.getType() != getDescriptor()) {
					throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
				}
				return VALUES[desc.getIndex()];
			}

			private final int index;
			private final int value;

			private PackageDevice(int index, int value) {
				this.index = index;
				this.value = value;
			}

		}

		/**
		 * The index runs from 0 to 32, while wire numbers jump in blocks. Cmd_ServerHomePage is
		 * index 1 but number 120, Cmd_StoreFetchOrderList is index 9 but number 141, and
		 * Cmd_ConfirmOrder is index 32 but number 176. getNumber gives the value that is sent; the
		 * index only locates the descriptor entry.
		 */
		public enum Cmd implements ProtocolMessageEnum {
			Cmd_Nil(0, 0), Cmd_ServerHomePage(1, 120), Cmd_ServerFetchOrderList(2, 121),
			Cmd_ServerFetchOrderDetail(3, 122), Cmd_ServerFetchProcedure(4, 123), Cmd_ServerUpdateProcedure(5, 124),
			Cmd_ServerReceiveOrder(6, 125), Cmd_ServerStopService(7, 126), Cmd_FetchServerList(8, 127),
			Cmd_StoreFetchOrderList(9, 141), Cmd_StoreFetchOrderDetail(10, 142), Cmd_StoreFetchProcedure(11, 143),
			Cmd_StoreFetchServer(12, 144), Cmd_StoreOrderToServer(13, 145), Cmd_StoreStopService(14, 146),
			Cmd_StoreOrderStatic(15, 147), Cmd_FetchCartList(16, 160), Cmd_SaveCartList(17, 161), Cmd_DelCart(18, 162),
			Cmd_CartToPay(19, 163), Cmd_SaveOrder(20, 164), Cmd_MyOrder(21, 165), Cmd_MyOrderWeb(22, 166),
			Cmd_MyOrderToPay(23, 167), Cmd_PayMyOrder(24, 168), Cmd_ViewOrder(25, 169), Cmd_BuyToPay(26, 170),
			Cmd_CtgyList(27, 171), Cmd_ProdList(28, 172), Cmd_ProdDetail(29, 173), Cmd_ProdPrice(30, 174),
			Cmd_RefundApply(31, 175), Cmd_ConfirmOrder(32, 176),;

			public static final int Cmd_Nil_VALUE = 0;
			public static final int Cmd_ServerHomePage_VALUE = 120;
			public static final int Cmd_ServerFetchOrderList_VALUE = 121;
			public static final int Cmd_ServerFetchOrderDetail_VALUE = 122;
			public static final int Cmd_ServerFetchProcedure_VALUE = 123;
			public static final int Cmd_ServerUpdateProcedure_VALUE = 124;
			public static final int Cmd_ServerReceiveOrder_VALUE = 125;
			public static final int Cmd_ServerStopService_VALUE = 126;
			public static final int Cmd_FetchServerList_VALUE = 127;
			public static final int Cmd_StoreFetchOrderList_VALUE = 141;
			public static final int Cmd_StoreFetchOrderDetail_VALUE = 142;
			public static final int Cmd_StoreFetchProcedure_VALUE = 143;
			public static final int Cmd_StoreFetchServer_VALUE = 144;
			public static final int Cmd_StoreOrderToServer_VALUE = 145;
			public static final int Cmd_StoreStopService_VALUE = 146;
			public static final int Cmd_StoreOrderStatic_VALUE = 147;
			public static final int Cmd_FetchCartList_VALUE = 160;
			public static final int Cmd_SaveCartList_VALUE = 161;
			public static final int Cmd_DelCart_VALUE = 162;
			public static final int Cmd_CartToPay_VALUE = 163;
			public static final int Cmd_SaveOrder_VALUE = 164;
			public static final int Cmd_MyOrder_VALUE = 165;
			public static final int Cmd_MyOrderWeb_VALUE = 166;
			public static final int Cmd_MyOrderToPay_VALUE = 167;
			public static final int Cmd_PayMyOrder_VALUE = 168;
			public static final int Cmd_ViewOrder_VALUE = 169;
			public static final int Cmd_BuyToPay_VALUE = 170;
			public static final int Cmd_CtgyList_VALUE = 171;
			public static final int Cmd_ProdList_VALUE = 172;
			public static final int Cmd_ProdDetail_VALUE = 173;
			public static final int Cmd_ProdPrice_VALUE = 174;
			public static final int Cmd_RefundApply_VALUE = 175;
			public static final int Cmd_ConfirmOrder_VALUE = 176;

			public final int getNumber() {
				return value;
			}

			/**
			 * Numbers that fall between the blocks, such as 1, 128 or 150, return null.
			 */
			public static Cmd valueOf(int value) {
				switch (value) {
				case 0:
					return Cmd_Nil;
				case 120:
					return Cmd_ServerHomePage;
				case 121:
					return Cmd_ServerFetchOrderList;
				case 122:
					return Cmd_ServerFetchOrderDetail;
				case 123:
					return Cmd_ServerFetchProcedure;
				case 124:
					return Cmd_ServerUpdateProcedure;
				case 125:
					return Cmd_ServerReceiveOrder;
				case 126:
					return Cmd_ServerStopService;
				case 127:
					return Cmd_FetchServerList;
				case 141:
					return Cmd_StoreFetchOrderList;
				case 142:
					return Cmd_StoreFetchOrderDetail;
				case 143:
					return Cmd_StoreFetchProcedure;
				case 144:
					return Cmd_StoreFetchServer;
				case 145:
					return Cmd_StoreOrderToServer;
				case 146:
					return Cmd_StoreStopService;
				case 147:
					return Cmd_StoreOrderStatic;
				case 160:
					return Cmd_FetchCartList;
				case 161:
					return Cmd_SaveCartList;
				case 162:
					return Cmd_DelCart;
				case 163:
					return Cmd_CartToPay;
				case 164:
					return Cmd_SaveOrder;
				case 165:
					return Cmd_MyOrder;
				case 166:
					return Cmd_MyOrderWeb;
				case 167:
					return Cmd_MyOrderToPay;
				case 168:
					return Cmd_PayMyOrder;
				case 169:
					return Cmd_ViewOrder;
				case 170:
					return Cmd_BuyToPay;
				case 171:
					return Cmd_CtgyList;
				case 172:
					return Cmd_ProdList;
				case 173:
					return Cmd_ProdDetail;
				case 174:
					return Cmd_ProdPrice;
				case 175:
					return Cmd_RefundApply;
				case 176:
					return Cmd_ConfirmOrder;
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

			public final Descriptors.EnumValueDescriptor getValueDescriptor() {
				return getDescriptor().getValues().get(index);
			}

			public final Descriptors.EnumDescriptor getDescriptorForType() {
				return getDescriptor();
			}

			public static final Descriptors.EnumDescriptor getDescriptor() {
				return OServiceFrame.getDescriptor().getEnumTypes().get(3);
			}

			private static final Cmd[] VALUES = values();

			public static Cmd valueOf(Descriptors.EnumValueDescriptor desc) {
				if (desc.getType() != getDescriptor()) {
					throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
				}
				// Like the other enums, this relies on the constants being declared in the same
				// order as the descriptor lists them.
				return VALUES[desc.getIndex()];
			}

			private final int index;
			private final int value;

			private Cmd(int index, int value) {
				this.index = index;
				this.value = value;
			}

		}

		/**
		 * Holds one has-bit per field: bit n-1 for field n, so 0x00000001 is uid and 0x00010000 is
		 * returnMsg. Getters return their value whether or not the bit is set; hasX, writeTo,
		 * getSerializedSize and mergeFrom read the bits.
		 */
		private int bitField0_;
		public static final int UID_FIELD_NUMBER = 1;
		private long uid_;

		public boolean hasUid() {
			return ((bitField0_ & 0x00000001) == 0x00000001);
		}

		public long getUid() {
			return uid_;
		}

		public static final int VERSION_FIELD_NUMBER = 2;
		/**
		 * Holds either a String or a ByteString and switches between them as the two getters are
		 * called. Each String-typed field in this class follows the same scheme.
		 */
		private Object version_;

		public boolean hasVersion() {
			return ((bitField0_ & 0x00000002) == 0x00000002);
		}

		/**
		 * Returns the stored String if there is one. Otherwise it decodes the bytes and caches the
		 * String only when they are valid UTF-8. For invalid bytes it returns the decoded text
		 * with replacement characters but keeps the original bytes, so getVersionBytes and writeTo
		 * still see them unchanged.
		 */
		public String getVersion() {
			Object ref = version_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					version_ = s;
				}
				return s;
			}
		}

		/**
		 * Encodes a stored String once and caches the bytes in its place. Serializing calls this,
		 * so the next getVersion after a write decodes again.
		 */
		public ByteString getVersionBytes() {
			Object ref = version_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				version_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		public static final int TS_FIELD_NUMBER = 3;
		private long ts_;

		public boolean hasTs() {
			return ((bitField0_ & 0x00000004) == 0x00000004);
		}

		public long getTs() {
			return ts_;
		}

		public static final int ACCESS_TOKEN_FIELD_NUMBER = 4;
		private Object accessToken_;

		public boolean hasAccessToken() {
			return ((bitField0_ & 0x00000008) == 0x00000008);
		}

		/**
		 * Decodes lazily in the same way as getVersion; the decoded text replaces the bytes only
		 * when they are valid UTF-8.
		 */
		public String getAccessToken() {
			Object ref = accessToken_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					accessToken_ = s;
				}
				return s;
			}
		}

		/**
		 * Caches the encoded form in place of the String; writeTo and getSerializedSize go through
		 * this method.
		 */
		public ByteString getAccessTokenBytes() {
			Object ref = accessToken_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				accessToken_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		public static final int ACCESOR_REFER_FIELD_NUMBER = 5;
		private Object accesorRefer_;

		public boolean hasAccesorRefer() {
			return ((bitField0_ & 0x00000010) == 0x00000010);
		}

		/**
		 * Decodes on demand and caches the result only for valid UTF-8, like the other string
		 * getters.
		 */
		public String getAccesorRefer() {
			Object ref = accesorRefer_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					accesorRefer_ = s;
				}
				return s;
			}
		}

		public ByteString getAccesorReferBytes() {
			Object ref = accesorRefer_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				accesorRefer_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		public static final int ACCESOR_ADDRESS_FIELD_NUMBER = 6;
		private Object accesorAddress_;

		public boolean hasAccesorAddress() {
			return ((bitField0_ & 0x00000020) == 0x00000020);
		}

		/**
		 * Follows the same decode-and-cache rule as getVersion.
		 */
		public String getAccesorAddress() {
			Object ref = accesorAddress_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					accesorAddress_ = s;
				}
				return s;
			}
		}

		public ByteString getAccesorAddressBytes() {
			Object ref = accesorAddress_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				accesorAddress_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		public static final int NEED_RESPONSE_FIELD_NUMBER = 7;
		/**
		 * Defaults to true, not false. A frame whose bit 0x40 is clear still reports
		 * getNeedResponse() as true, so check hasNeedResponse to tell an explicit true from an
		 * absent field.
		 */
		private boolean needResponse_;

		public boolean hasNeedResponse() {
			return ((bitField0_ & 0x00000040) == 0x00000040);
		}

		public boolean getNeedResponse() {
			return needResponse_;
		}

		public static final int RESPONSE_STATUS_FIELD_NUMBER = 8;
		/**
		 * Defaults to code_200, both when the field is absent and when its number was unknown.
		 */
		private Status responseStatus_;

		public boolean hasResponseStatus() {
			return ((bitField0_ & 0x00000080) == 0x00000080);
		}

		public Status getResponseStatus() {
			return responseStatus_;
		}

		public static final int RESPONSE_TEXT_FIELD_NUMBER = 9;
		private Object responseText_;

		public boolean hasResponseText() {
			return ((bitField0_ & 0x00000100) == 0x00000100);
		}

		/**
		 * Decodes the stored bytes on first read and keeps the String only when they are valid
		 * UTF-8.
		 */
		public String getResponseText() {
			Object ref = responseText_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					responseText_ = s;
				}
				return s;
			}
		}

		public ByteString getResponseTextBytes() {
			Object ref = responseText_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				responseText_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		public static final int RESPONSE_TS_FIELD_NUMBER = 10;
		private Object responseTs_;

		public boolean hasResponseTs() {
			return ((bitField0_ & 0x00000200) == 0x00000200);
		}

		/**
		 * Follows the same lazy decoding as getVersion.
		 */
		public String getResponseTs() {
			Object ref = responseTs_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					responseTs_ = s;
				}
				return s;
			}
		}

		public ByteString getResponseTsBytes() {
			Object ref = responseTs_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				responseTs_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		public static final int CMD_FIELD_NUMBER = 11;
		/**
		 * Defaults to Cmd_Nil (number 0) when the field is missing or its number had no constant.
		 */
		private Cmd cmd_;

		public boolean hasCmd() {
			return ((bitField0_ & 0x00000400) == 0x00000400);
		}

		public Cmd getCmd() {
			return cmd_;
		}

		public static final int BODY_FIELD_NUMBER = 12;
		/**
		 * Opaque payload; getBody returns the stored ByteString unchanged.
		 */
		private ByteString body_;

		public boolean hasBody() {
			return ((bitField0_ & 0x00000800) == 0x00000800);
		}

		public ByteString getBody() {
			return body_;
		}

		public static final int DEVICE_FIELD_NUMBER = 13;
		/**
		 * Defaults to NULL when absent or unknown; hasDevice tells the cases apart from an
		 * explicit NULL.
		 */
		private PackageDevice device_;

		public boolean hasDevice() {
			return ((bitField0_ & 0x00001000) == 0x00001000);
		}

		public PackageDevice getDevice() {
			return device_;
		}

		public static final int IP_FIELD_NUMBER = 14;
		private Object ip_;

		public boolean hasIp() {
			return ((bitField0_ & 0x00002000) == 0x00002000);
		}

		/**
		 * Decodes on demand, caching only valid UTF-8.
		 */
		public String getIp() {
			Object ref = ip_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					ip_ = s;
				}
				return s;
			}
		}

		public ByteString getIpBytes() {
			Object ref = ip_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				ip_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		public static final int RETURN_STATUS_FIELD_NUMBER = 15;
		/**
		 * Defaults to success, so an absent or unrecognised return status reads as success. Only
		 * hasReturnStatus distinguishes those cases.
		 */
		private Common_Status returnStatus_;

		public boolean hasReturnStatus() {
			return ((bitField0_ & 0x00004000) == 0x00004000);
		}

		public Common_Status getReturnStatus() {
			return returnStatus_;
		}

		public static final int RETURN_CODE_FIELD_NUMBER = 16;
		private Object returnCode_;

		public boolean hasReturnCode() {
			return ((bitField0_ & 0x00008000) == 0x00008000);
		}

		/**
		 * Uses the same lazy UTF-8 decoding as the other string fields.
		 */
		public String getReturnCode() {
			Object ref = returnCode_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					returnCode_ = s;
				}
				return s;
			}
		}

		public ByteString getReturnCodeBytes() {
			Object ref = returnCode_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				returnCode_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		public static final int RETURN_MSG_FIELD_NUMBER = 17;
		private Object returnMsg_;

		public boolean hasReturnMsg() {
			return ((bitField0_ & 0x00010000) == 0x00010000);
		}

		/**
		 * Follows the same decode-and-cache rule as getVersion.
		 */
		public String getReturnMsg() {
			Object ref = returnMsg_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					returnMsg_ = s;
				}
				return s;
			}
		}

		public ByteString getReturnMsgBytes() {
			Object ref = returnMsg_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				returnMsg_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		/**
		 * Sets each field to its default. It is called by the parsing constructor before any read,
		 * and once on the shared default instance. It leaves bitField0_ alone, so every has-bit
		 * stays clear.
		 */
		private void initFields() {
			uid_ = 0L;
			version_ = "";
			ts_ = 0L;
			accessToken_ = "";
			accesorRefer_ = "";
			accesorAddress_ = "";
			needResponse_ = true;
			responseStatus_ = Status.code_200;
			responseText_ = "";
			responseTs_ = "";
			cmd_ = Cmd.Cmd_Nil;
			body_ = ByteString.EMPTY;
			device_ = PackageDevice.NULL;
			ip_ = "";
			returnStatus_ = Common_Status.success;
			returnCode_ = "";
			returnMsg_ = "";
		}

		/**
		 * -1 means not yet computed, 0 means false and 1 means true. The message does not change
		 * after construction, so the first answer is reused.
		 */
		private byte memoizedIsInitialized = -1;

		/**
		 * No field here is checked, so only the extensions can make this return false.
		 */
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

		/**
		 * Calls getSerializedSize first so the size is memoized before anything is written. Only
		 * fields whose has-bit is set are written, in field-number order; a field explicitly set
		 * to its default value is still written.
		 */
		public void writeTo(CodedOutputStream output) throws IOException {
			getSerializedSize();
			GeneratedMessage.ExtendableMessage<OServiceFrame>.ExtensionWriter extensionWriter = newExtensionWriter();
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				// Uses a ZigZag varint: uid = -3 goes out as tag 8 followed by varint 5.
				output.writeSInt64(1, uid_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				// getVersionBytes caches the encoded bytes, so writing also switches the stored
				// form to ByteString.
				output.writeBytes(2, getVersionBytes());
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				output.writeSInt64(3, ts_);
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				output.writeBytes(4, getAccessTokenBytes());
			}
			if (((bitField0_ & 0x00000010) == 0x00000010)) {
				output.writeBytes(5, getAccesorReferBytes());
			}
			if (((bitField0_ & 0x00000020) == 0x00000020)) {
				output.writeBytes(6, getAccesorAddressBytes());
			}
			if (((bitField0_ & 0x00000040) == 0x00000040)) {
				output.writeBool(7, needResponse_);
			}
			if (((bitField0_ & 0x00000080) == 0x00000080)) {
				// Enums go out by getNumber; code_404 is written as 2, not as its index 1.
				output.writeEnum(8, responseStatus_.getNumber());
			}
			if (((bitField0_ & 0x00000100) == 0x00000100)) {
				output.writeBytes(9, getResponseTextBytes());
			}
			if (((bitField0_ & 0x00000200) == 0x00000200)) {
				output.writeBytes(10, getResponseTsBytes());
			}
			if (((bitField0_ & 0x00000400) == 0x00000400)) {
				// Cmd_StoreFetchOrderList is sent as 141, not as its index 9.
				output.writeEnum(11, cmd_.getNumber());
			}
			if (((bitField0_ & 0x00000800) == 0x00000800)) {
				// body is written exactly as stored.
				output.writeBytes(12, body_);
			}
			if (((bitField0_ & 0x00001000) == 0x00001000)) {
				output.writeEnum(13, device_.getNumber());
			}
			if (((bitField0_ & 0x00002000) == 0x00002000)) {
				output.writeBytes(14, getIpBytes());
			}
			if (((bitField0_ & 0x00004000) == 0x00004000)) {
				// fail is written as 0 and success as 1, regardless of their index.
				output.writeEnum(15, returnStatus_.getNumber());
			}
			if (((bitField0_ & 0x00008000) == 0x00008000)) {
				output.writeBytes(16, getReturnCodeBytes());
			}
			if (((bitField0_ & 0x00010000) == 0x00010000)) {
				output.writeBytes(17, getReturnMsgBytes());
			}
			// 536870912 is 2^29, one past the largest legal field number, so this writes every
			// remaining extension after the regular fields.
			extensionWriter.writeUntil(536870912, output);
			// Unknown fields are written last. Data this class did not understand survives a
			// parse-and-write round trip, but it moves after the known fields.
			getUnknownFields().writeTo(output);
		}

		/**
		 * Stays -1 until getSerializedSize first runs. The cached size stays valid because field
		 * values never change after construction, even when a string switches between its two
		 * forms.
		 */
		private int memoizedSerializedSize = -1;

		/**
		 * Adds tag plus payload for each set field, then extensions and unknown fields. For
		 * example, version "1.0" costs 1 tag byte + 1 length byte + 3 = 5. needResponse costs 2.
		 * cmd Cmd_ServerHomePage (120) costs 2, while Cmd_StoreFetchOrderList (141) costs 3
		 * because 141 needs a two-byte varint.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1)
				return size;

			size = 0;
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				size += CodedOutputStream.computeSInt64Size(1, uid_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				size += CodedOutputStream.computeBytesSize(2, getVersionBytes());
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				size += CodedOutputStream.computeSInt64Size(3, ts_);
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				size += CodedOutputStream.computeBytesSize(4, getAccessTokenBytes());
			}
			if (((bitField0_ & 0x00000010) == 0x00000010)) {
				size += CodedOutputStream.computeBytesSize(5, getAccesorReferBytes());
			}
			if (((bitField0_ & 0x00000020) == 0x00000020)) {
				size += CodedOutputStream.computeBytesSize(6, getAccesorAddressBytes());
			}
			if (((bitField0_ & 0x00000040) == 0x00000040)) {
				size += CodedOutputStream.computeBoolSize(7, needResponse_);
			}
			if (((bitField0_ & 0x00000080) == 0x00000080)) {
				size += CodedOutputStream.computeEnumSize(8, responseStatus_.getNumber());
			}
			if (((bitField0_ & 0x00000100) == 0x00000100)) {
				size += CodedOutputStream.computeBytesSize(9, getResponseTextBytes());
			}
			if (((bitField0_ & 0x00000200) == 0x00000200)) {
				size += CodedOutputStream.computeBytesSize(10, getResponseTsBytes());
			}
			if (((bitField0_ & 0x00000400) == 0x00000400)) {
				size += CodedOutputStream.computeEnumSize(11, cmd_.getNumber());
			}
			if (((bitField0_ & 0x00000800) == 0x00000800)) {
				size += CodedOutputStream.computeBytesSize(12, body_);
			}
			if (((bitField0_ & 0x00001000) == 0x00001000)) {
				size += CodedOutputStream.computeEnumSize(13, device_.getNumber());
			}
			if (((bitField0_ & 0x00002000) == 0x00002000)) {
				size += CodedOutputStream.computeBytesSize(14, getIpBytes());
			}
			if (((bitField0_ & 0x00004000) == 0x00004000)) {
				size += CodedOutputStream.computeEnumSize(15, returnStatus_.getNumber());
			}
			if (((bitField0_ & 0x00008000) == 0x00008000)) {
				// Fields 16 and 17 have two-byte tags, so returnCode "ok" costs 2 + 1 + 2 = 5
				// bytes.
				size += CodedOutputStream.computeBytesSize(16, getReturnCodeBytes());
			}
			if (((bitField0_ & 0x00010000) == 0x00010000)) {
				size += CodedOutputStream.computeBytesSize(17, getReturnMsgBytes());
			}
			size += extensionsSerializedSize();
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Java serialization hook; it returns whatever the base class substitutes for this object.
		 */
		@Override
		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		/**
		 * Each parseFrom overload only delegates to PARSER. The overloads that take an
		 * ExtensionRegistryLite let extension fields be parsed into the extension set rather than
		 * into unknownFields.
		 */
		public static OServiceFrame parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static OServiceFrame parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static OServiceFrame parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static OServiceFrame parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static OServiceFrame parseFrom(InputStream input) throws IOException {
			return PARSER.parseFrom(input);
		}

		public static OServiceFrame parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		/**
		 * Reads a varint length prefix first and then parses exactly that many bytes, so several
		 * frames can share one stream. It returns null when the stream is already at its end.
		 */
		public static OServiceFrame parseDelimitedFrom(InputStream input) throws IOException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static OServiceFrame parseDelimitedFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static OServiceFrame parseFrom(CodedInputStream input) throws IOException {
			return PARSER.parseFrom(input);
		}

		public static OServiceFrame parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		/**
		 * The new builder starts with every field at its default and every has-bit clear.
		 */
		public static Builder newBuilder() {
			return Builder.create();
		}

		public Builder newBuilderForType() {
			return newBuilder();
		}

		/**
		 * Copies only the fields whose has-bit is set in prototype, plus its extensions and
		 * unknown fields.
		 */
		public static Builder newBuilder(OServiceFrame prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		/**
		 * The returned builder is separate from this message; changing it never affects this
		 * message.
		 */
		public Builder toBuilder() {
			return newBuilder(this);
		}

		@Override
		protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
			Builder builder = new Builder(parent);
			return builder;
		}

		/**
		 * Mutable counterpart of OServiceFrame, with its own copy of every field and its own
		 * bitField0_. Setters set the has-bit and call onChanged, and clearX resets both value and
		 * bit. build copies the current state, so later changes to the builder do not alter a
		 * message already built.
		 */
		public static final class Builder extends GeneratedMessage.ExtendableBuilder<OServiceFrame, Builder>
				implements OServiceFrameOrBuilder {

			public static final Descriptors.Descriptor getDescriptor() {
				return internal_static_OServiceFrame_descriptor;
			}

			protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
				return internal_static_OServiceFrame_fieldAccessorTable.ensureFieldAccessorsInitialized(
						OServiceFrame.class, Builder.class);
			}

			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(GeneratedMessage.BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				if (OServiceFrame.alwaysUseFieldBuilders) {
				}
			}

			private static Builder create() {
				return new Builder();
			}

			/**
			 * After the base class clears extensions and unknown fields, this resets every field
			 * to the defaults initFields uses and clears all seventeen has-bits.
			 */
			public Builder clear() {
				super.clear();
				uid_ = 0L;
				bitField0_ = (bitField0_ & ~0x00000001);
				version_ = "";
				bitField0_ = (bitField0_ & ~0x00000002);
				ts_ = 0L;
				bitField0_ = (bitField0_ & ~0x00000004);
				accessToken_ = "";
				bitField0_ = (bitField0_ & ~0x00000008);
				accesorRefer_ = "";
				bitField0_ = (bitField0_ & ~0x00000010);
				accesorAddress_ = "";
				bitField0_ = (bitField0_ & ~0x00000020);
				needResponse_ = true;
				bitField0_ = (bitField0_ & ~0x00000040);
				responseStatus_ = Status.code_200;
				bitField0_ = (bitField0_ & ~0x00000080);
				responseText_ = "";
				bitField0_ = (bitField0_ & ~0x00000100);
				responseTs_ = "";
				bitField0_ = (bitField0_ & ~0x00000200);
				cmd_ = Cmd.Cmd_Nil;
				bitField0_ = (bitField0_ & ~0x00000400);
				body_ = ByteString.EMPTY;
				bitField0_ = (bitField0_ & ~0x00000800);
				device_ = PackageDevice.NULL;
				bitField0_ = (bitField0_ & ~0x00001000);
				ip_ = "";
				bitField0_ = (bitField0_ & ~0x00002000);
				returnStatus_ = Common_Status.success;
				bitField0_ = (bitField0_ & ~0x00004000);
				returnCode_ = "";
				bitField0_ = (bitField0_ & ~0x00008000);
				returnMsg_ = "";
				bitField0_ = (bitField0_ & ~0x00010000);
				return this;
			}

			/**
			 * Takes a snapshot through buildPartial, so the copy skips the initialization check.
			 * The values it shares with this builder are Strings, ByteStrings and enums, none of
			 * which can be changed.
			 */
			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return internal_static_OServiceFrame_descriptor;
			}

			public OServiceFrame getDefaultInstanceForType() {
				return OServiceFrame.getDefaultInstance();
			}

			/**
			 * Throws if isInitialized fails, which here can only come from extensions.
			 * buildPartial has no such check.
			 */
			public OServiceFrame build() {
				OServiceFrame result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * Copies every value unconditionally but copies only the has-bits that are set. An
			 * unset field therefore carries the builder's default, which matches the message
			 * default because the builder starts from and clears to the same values.
			 */
			public OServiceFrame buildPartial() {
				OServiceFrame result = new OServiceFrame(this);
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
					to_bitField0_ |= 0x00000001;
				}
				result.uid_ = uid_;
				if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
					to_bitField0_ |= 0x00000002;
				}
				result.version_ = version_;
				if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
					to_bitField0_ |= 0x00000004;
				}
				result.ts_ = ts_;
				if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
					to_bitField0_ |= 0x00000008;
				}
				result.accessToken_ = accessToken_;
				if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
					to_bitField0_ |= 0x00000010;
				}
				result.accesorRefer_ = accesorRefer_;
				if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
					to_bitField0_ |= 0x00000020;
				}
				result.accesorAddress_ = accesorAddress_;
				if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
					to_bitField0_ |= 0x00000040;
				}
				result.needResponse_ = needResponse_;
				if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
					to_bitField0_ |= 0x00000080;
				}
				result.responseStatus_ = responseStatus_;
				if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
					to_bitField0_ |= 0x00000100;
				}
				result.responseText_ = responseText_;
				if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
					to_bitField0_ |= 0x00000200;
				}
				result.responseTs_ = responseTs_;
				if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
					to_bitField0_ |= 0x00000400;
				}
				result.cmd_ = cmd_;
				if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
					to_bitField0_ |= 0x00000800;
				}
				result.body_ = body_;
				if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
					to_bitField0_ |= 0x00001000;
				}
				result.device_ = device_;
				if (((from_bitField0_ & 0x00002000) == 0x00002000)) {
					to_bitField0_ |= 0x00002000;
				}
				result.ip_ = ip_;
				if (((from_bitField0_ & 0x00004000) == 0x00004000)) {
					to_bitField0_ |= 0x00004000;
				}
				result.returnStatus_ = returnStatus_;
				if (((from_bitField0_ & 0x00008000) == 0x00008000)) {
					to_bitField0_ |= 0x00008000;
				}
				result.returnCode_ = returnCode_;
				if (((from_bitField0_ & 0x00010000) == 0x00010000)) {
					to_bitField0_ |= 0x00010000;
				}
				result.returnMsg_ = returnMsg_;
				// The result's has-bits end up exactly as this builder's were; bits for absent
				// fields stay clear even though their values were copied.
				result.bitField0_ = to_bitField0_;
				onBuilt();
				return result;
			}

			/**
			 * An OServiceFrame takes the typed path below; any other message type goes through the
			 * base class's descriptor-driven merge.
			 */
			public Builder mergeFrom(Message other) {
				if (other instanceof OServiceFrame) {
					return mergeFrom((OServiceFrame) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Overwrites each field that is set in other and leaves the rest alone, so has-bits
			 * are only ever added. Merging the shared default instance does nothing and returns at
			 * once.
			 */
			public Builder mergeFrom(OServiceFrame other) {
				if (other == OServiceFrame.getDefaultInstance())
					return this;
				if (other.hasUid()) {
					setUid(other.getUid());
				}
				// String fields copy the stored object as is, String or ByteString, so no UTF-8
				// conversion happens. That is why they set the bit and call onChanged directly
				// instead of going through setVersion.
				if (other.hasVersion()) {
					bitField0_ |= 0x00000002;
					version_ = other.version_;
					onChanged();
				}
				if (other.hasTs()) {
					setTs(other.getTs());
				}
				if (other.hasAccessToken()) {
					bitField0_ |= 0x00000008;
					accessToken_ = other.accessToken_;
					onChanged();
				}
				if (other.hasAccesorRefer()) {
					bitField0_ |= 0x00000010;
					accesorRefer_ = other.accesorRefer_;
					onChanged();
				}
				if (other.hasAccesorAddress()) {
					bitField0_ |= 0x00000020;
					accesorAddress_ = other.accesorAddress_;
					onChanged();
				}
				if (other.hasNeedResponse()) {
					setNeedResponse(other.getNeedResponse());
				}
				if (other.hasResponseStatus()) {
					setResponseStatus(other.getResponseStatus());
				}
				if (other.hasResponseText()) {
					bitField0_ |= 0x00000100;
					responseText_ = other.responseText_;
					onChanged();
				}
				if (other.hasResponseTs()) {
					bitField0_ |= 0x00000200;
					responseTs_ = other.responseTs_;
					onChanged();
				}
				if (other.hasCmd()) {
					setCmd(other.getCmd());
				}
				if (other.hasBody()) {
					// setBody rejects null, but other's body is never null because both
					// constructors paths fill it with a ByteString.
					setBody(other.getBody());
				}
				if (other.hasDevice()) {
					setDevice(other.getDevice());
				}
				if (other.hasIp()) {
					bitField0_ |= 0x00002000;
					ip_ = other.ip_;
					onChanged();
				}
				if (other.hasReturnStatus()) {
					setReturnStatus(other.getReturnStatus());
				}
				if (other.hasReturnCode()) {
					bitField0_ |= 0x00008000;
					returnCode_ = other.returnCode_;
					onChanged();
				}
				if (other.hasReturnMsg()) {
					bitField0_ |= 0x00010000;
					returnMsg_ = other.returnMsg_;
					onChanged();
				}
				// Extensions and unknown fields from other are merged after the regular fields.
				this.mergeExtensionFields(other);
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			/**
			 * Applies the same rule as the message: only extensions can make this false.
			 */
			public final boolean isInitialized() {
				return extensionsAreInitialized()
						&& true;
			}

			/**
			 * Parses a whole message and merges it into this builder. If parsing fails, the
			 * finally block still merges the partial message taken from the exception before it
			 * propagates, so the builder keeps the fields read up to the error.
			 */
			public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws IOException {
				OServiceFrame parsedMessage = null;
				try {
					parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (OServiceFrame) e.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null) {
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}

			/**
			 * Independent of any message's bits; buildPartial copies only the bits that are set.
			 */
			private int bitField0_;

			private long uid_;

			public boolean hasUid() {
				return ((bitField0_ & 0x00000001) == 0x00000001);
			}

			public long getUid() {
				return uid_;
			}

			/**
			 * Any long, 0 included, marks the field as present.
			 */
			public Builder setUid(long value) {
				bitField0_ |= 0x00000001;
				uid_ = value;
				onChanged();
				return this;
			}

			/**
			 * Resets the value to 0 and clears the bit, so hasUid becomes false.
			 */
			public Builder clearUid() {
				bitField0_ = (bitField0_ & ~0x00000001);
				uid_ = 0L;
				onChanged();
				return this;
			}

			private Object version_ = "";

			public boolean hasVersion() {
				return ((bitField0_ & 0x00000002) == 0x00000002);
			}

			/**
			 * Unlike the message's getter, this one caches the decoded String even when the bytes
			 * are not valid UTF-8. A later getVersionBytes then re-encodes that String instead of
			 * returning the original bytes.
			 */
			public String getVersion() {
				Object ref = version_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					version_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}

			public ByteString getVersionBytes() {
				Object ref = version_;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String) ref);
					version_ = b;
					return b;
				} else {
					return (ByteString) ref;
				}
			}

			/**
			 * null is rejected with NullPointerException; use clearVersion to unset the field
			 * instead.
			 */
			public Builder setVersion(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000002;
				version_ = value;
				onChanged();
				return this;
			}

			/**
			 * Takes the default from the shared instance, which is the empty string set by
			 * initFields.
			 */
			public Builder clearVersion() {
				bitField0_ = (bitField0_ & ~0x00000002);
				version_ = getDefaultInstance().getVersion();
				onChanged();
				return this;
			}

			/**
			 * Stores the bytes without checking that they are UTF-8; the message's getVersion
			 * handles that by decoding on read.
			 */
			public Builder setVersionBytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000002;
				version_ = value;
				onChanged();
				return this;
			}

			private long ts_;

			public boolean hasTs() {
				return ((bitField0_ & 0x00000004) == 0x00000004);
			}

			public long getTs() {
				return ts_;
			}

			/**
			 * Stores any long; on the wire it uses ZigZag encoding like uid.
			 */
			public Builder setTs(long value) {
				bitField0_ |= 0x00000004;
				ts_ = value;
				onChanged();
				return this;
			}

			public Builder clearTs() {
				bitField0_ = (bitField0_ & ~0x00000004);
				ts_ = 0L;
				onChanged();
				return this;
			}

			private Object accessToken_ = "";

			public boolean hasAccessToken() {
				return ((bitField0_ & 0x00000008) == 0x00000008);
			}

			/**
			 * Caches the decoded String without a UTF-8 check, as getVersion does in this builder.
			 */
			public String getAccessToken() {
				Object ref = accessToken_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					accessToken_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}

			public ByteString getAccessTokenBytes() {
				Object ref = accessToken_;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String) ref);
					accessToken_ = b;
					return b;
				} else {
					return (ByteString) ref;
				}
			}

			/**
			 * Null is refused; an empty string is accepted and still sets the has-bit.
			 */
			public Builder setAccessToken(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000008;
				accessToken_ = value;
				onChanged();
				return this;
			}

			public Builder clearAccessToken() {
				bitField0_ = (bitField0_ & ~0x00000008);
				accessToken_ = getDefaultInstance().getAccessToken();
				onChanged();
				return this;
			}

			/**
			 * Stores the bytes as given, with no UTF-8 validation.
			 */
			public Builder setAccessTokenBytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000008;
				accessToken_ = value;
				onChanged();
				return this;
			}

			private Object accesorRefer_ = "";

			public boolean hasAccesorRefer() {
				return ((bitField0_ & 0x00000010) == 0x00000010);
			}

			public String getAccesorRefer() {
				Object ref = accesorRefer_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					accesorRefer_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}

			public ByteString getAccesorReferBytes() {
				Object ref = accesorRefer_;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String) ref);
					accesorRefer_ = b;
					return b;
				} else {
					return (ByteString) ref;
				}
			}

			/**
			 * Like the other String setters, this rejects null and marks the field present.
			 */
			public Builder setAccesorRefer(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000010;
				accesorRefer_ = value;
				onChanged();
				return this;
			}

			public Builder clearAccesorRefer() {
				bitField0_ = (bitField0_ & ~0x00000010);
				accesorRefer_ = getDefaultInstance().getAccesorRefer();
				onChanged();
				return this;
			}

			public Builder setAccesorReferBytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000010;
				accesorRefer_ = value;
				onChanged();
				return this;
			}

			private Object accesorAddress_ = "";

			public boolean hasAccesorAddress() {
				return ((bitField0_ & 0x00000020) == 0x00000020);
			}

			public String getAccesorAddress() {
				Object ref = accesorAddress_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					accesorAddress_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}

			public ByteString getAccesorAddressBytes() {
				Object ref = accesorAddress_;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String) ref);
					accesorAddress_ = b;
					return b;
				} else {
					return (ByteString) ref;
				}
			}

			/**
			 * Rejects null; use clearAccesorAddress to remove the field.
			 */
			public Builder setAccesorAddress(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000020;
				accesorAddress_ = value;
				onChanged();
				return this;
			}

			public Builder clearAccesorAddress() {
				bitField0_ = (bitField0_ & ~0x00000020);
				accesorAddress_ = getDefaultInstance().getAccesorAddress();
				onChanged();
				return this;
			}

			public Builder setAccesorAddressBytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000020;
				accesorAddress_ = value;
				onChanged();
				return this;
			}

			private boolean needResponse_ = true;

			public boolean hasNeedResponse() {
				return ((bitField0_ & 0x00000040) == 0x00000040);
			}

			public boolean getNeedResponse() {
				return needResponse_;
			}

			/**
			 * Setting true still sets bit 0x40, so the field is written even though true is also
			 * the default.
			 */
			public Builder setNeedResponse(boolean value) {
				bitField0_ |= 0x00000040;
				needResponse_ = value;
				onChanged();
				return this;
			}

			/**
			 * Resets to true, the field default, not to false.
			 */
			public Builder clearNeedResponse() {
				bitField0_ = (bitField0_ & ~0x00000040);
				needResponse_ = true;
				onChanged();
				return this;
			}

			private Status responseStatus_ = Status.code_200;

			public boolean hasResponseStatus() {
				return ((bitField0_ & 0x00000080) == 0x00000080);
			}

			public Status getResponseStatus() {
				return responseStatus_;
			}

			/**
			 * Only a Status constant can be stored, so an unknown number can never be set through
			 * the builder.
			 */
			public Builder setResponseStatus(Status value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000080;
				responseStatus_ = value;
				onChanged();
				return this;
			}

			/**
			 * Resets to code_200 and clears the bit.
			 */
			public Builder clearResponseStatus() {
				bitField0_ = (bitField0_ & ~0x00000080);
				responseStatus_ = Status.code_200;
				onChanged();
				return this;
			}

			private Object responseText_ = "";

			public boolean hasResponseText() {
				return ((bitField0_ & 0x00000100) == 0x00000100);
			}

			public String getResponseText() {
				Object ref = responseText_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					responseText_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}

			public ByteString getResponseTextBytes() {
				Object ref = responseText_;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String) ref);
					responseText_ = b;
					return b;
				} else {
					return (ByteString) ref;
				}
			}

			/**
			 * Rejects null and marks the field present.
			 */
			public Builder setResponseText(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000100;
				responseText_ = value;
				onChanged();
				return this;
			}

			public Builder clearResponseText() {
				bitField0_ = (bitField0_ & ~0x00000100);
				responseText_ = getDefaultInstance().getResponseText();
				onChanged();
				return this;
			}

			public Builder setResponseTextBytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000100;
				responseText_ = value;
				onChanged();
				return this;
			}

			private Object responseTs_ = "";

			public boolean hasResponseTs() {
				return ((bitField0_ & 0x00000200) == 0x00000200);
			}

			public String getResponseTs() {
				Object ref = responseTs_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					responseTs_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}

			public ByteString getResponseTsBytes() {
				Object ref = responseTs_;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String) ref);
					responseTs_ = b;
					return b;
				} else {
					return (ByteString) ref;
				}
			}

			public Builder setResponseTs(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000200;
				responseTs_ = value;
				onChanged();
				return this;
			}

			public Builder clearResponseTs() {
				bitField0_ = (bitField0_ & ~0x00000200);
				responseTs_ = getDefaultInstance().getResponseTs();
				onChanged();
				return this;
			}

			public Builder setResponseTsBytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000200;
				responseTs_ = value;
				onChanged();
				return this;
			}

			private Cmd cmd_ = Cmd.Cmd_Nil;

			public boolean hasCmd() {
				return ((bitField0_ & 0x00000400) == 0x00000400);
			}

			public Cmd getCmd() {
				return cmd_;
			}

			/**
			 * Rejects null. Cmd_Nil is accepted and, once set, is written as number 0.
			 */
			public Builder setCmd(Cmd value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000400;
				cmd_ = value;
				onChanged();
				return this;
			}

			/**
			 * Resets to Cmd_Nil and clears bit 0x400.
			 */
			public Builder clearCmd() {
				bitField0_ = (bitField0_ & ~0x00000400);
				cmd_ = Cmd.Cmd_Nil;
				onChanged();
				return this;
			}

			private ByteString body_ = ByteString.EMPTY;

			public boolean hasBody() {
				return ((bitField0_ & 0x00000800) == 0x00000800);
			}

			public ByteString getBody() {
				return body_;
			}

			/**
			 * Stores the ByteString as given; ByteString.EMPTY still counts as present.
			 */
			public Builder setBody(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000800;
				body_ = value;
				onChanged();
				return this;
			}

			/**
			 * Restores the default instance's body, which initFields sets to ByteString.EMPTY.
			 */
			public Builder clearBody() {
				bitField0_ = (bitField0_ & ~0x00000800);
				body_ = getDefaultInstance().getBody();
				onChanged();
				return this;
			}

			private PackageDevice device_ = PackageDevice.NULL;

			public boolean hasDevice() {
				return ((bitField0_ & 0x00001000) == 0x00001000);
			}

			public PackageDevice getDevice() {
				return device_;
			}

			/**
			 * Rejects null; NULL, the constant, is a valid value and sets the bit.
			 */
			public Builder setDevice(PackageDevice value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00001000;
				device_ = value;
				onChanged();
				return this;
			}

			public Builder clearDevice() {
				bitField0_ = (bitField0_ & ~0x00001000);
				device_ = PackageDevice.NULL;
				onChanged();
				return this;
			}

			private Object ip_ = "";

			public boolean hasIp() {
				return ((bitField0_ & 0x00002000) == 0x00002000);
			}

			public String getIp() {
				Object ref = ip_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					ip_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}

			public ByteString getIpBytes() {
				Object ref = ip_;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String) ref);
					ip_ = b;
					return b;
				} else {
					return (ByteString) ref;
				}
			}

			/**
			 * Rejects null and marks the field present.
			 */
			public Builder setIp(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00002000;
				ip_ = value;
				onChanged();
				return this;
			}

			public Builder clearIp() {
				bitField0_ = (bitField0_ & ~0x00002000);
				ip_ = getDefaultInstance().getIp();
				onChanged();
				return this;
			}

			public Builder setIpBytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00002000;
				ip_ = value;
				onChanged();
				return this;
			}

			private Common_Status returnStatus_ = Common_Status.success;

			public boolean hasReturnStatus() {
				return ((bitField0_ & 0x00004000) == 0x00004000);
			}

			public Common_Status getReturnStatus() {
				return returnStatus_;
			}

			/**
			 * Rejects null. Setting success still sets the bit, even though success is the
			 * default.
			 */
			public Builder setReturnStatus(Common_Status value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00004000;
				returnStatus_ = value;
				onChanged();
				return this;
			}

			/**
			 * Resets to success, the default that an absent field also reports.
			 */
			public Builder clearReturnStatus() {
				bitField0_ = (bitField0_ & ~0x00004000);
				returnStatus_ = Common_Status.success;
				onChanged();
				return this;
			}

			private Object returnCode_ = "";

			public boolean hasReturnCode() {
				return ((bitField0_ & 0x00008000) == 0x00008000);
			}

			public String getReturnCode() {
				Object ref = returnCode_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					returnCode_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}

			public ByteString getReturnCodeBytes() {
				Object ref = returnCode_;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String) ref);
					returnCode_ = b;
					return b;
				} else {
					return (ByteString) ref;
				}
			}

			/**
			 * Rejects null and marks the field present.
			 */
			public Builder setReturnCode(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00008000;
				returnCode_ = value;
				onChanged();
				return this;
			}

			public Builder clearReturnCode() {
				bitField0_ = (bitField0_ & ~0x00008000);
				returnCode_ = getDefaultInstance().getReturnCode();
				onChanged();
				return this;
			}

			public Builder setReturnCodeBytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00008000;
				returnCode_ = value;
				onChanged();
				return this;
			}

			private Object returnMsg_ = "";

			public boolean hasReturnMsg() {
				return ((bitField0_ & 0x00010000) == 0x00010000);
			}

			public String getReturnMsg() {
				Object ref = returnMsg_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					returnMsg_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}

			public ByteString getReturnMsgBytes() {
				Object ref = returnMsg_;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String) ref);
					returnMsg_ = b;
					return b;
				} else {
					return (ByteString) ref;
				}
			}

			/**
			 * Rejects null and marks field 17 present.
			 */
			public Builder setReturnMsg(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00010000;
				returnMsg_ = value;
				onChanged();
				return this;
			}

			public Builder clearReturnMsg() {
				bitField0_ = (bitField0_ & ~0x00010000);
				returnMsg_ = getDefaultInstance().getReturnMsg();
				onChanged();
				return this;
			}

			/**
			 * Stores the bytes unchecked; decoding happens when the string is read.
			 */
			public Builder setReturnMsgBytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00010000;
				returnMsg_ = value;
				onChanged();
				return this;
			}
		}

		static {
			// Gives the shared default instance its field defaults. Its constructor skips
			// initFields, so without this its fields would stay null.
			defaultInstance.initFields();
		}

	}

	/**
	 * Assigned only by the assigner in the static initializer below. The nested getDescriptor
	 * methods and accessor tables read them.
	 */
	private static Descriptors.Descriptor internal_static_OServiceFrame_descriptor;
	private static GeneratedMessage.FieldAccessorTable internal_static_OServiceFrame_fieldAccessorTable;

	/**
	 * Returns the file descriptor built by the static initializer.
	 */
	public static Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}

	private static Descriptors.FileDescriptor descriptor;
	// Builds the file descriptor from its serialized form and wires up the message accessors.
	static {
		String[] descriptorData = { "\n\022OServiceStub.proto\"\275\013\n\rOServiceFrame\022\013"
				+ "\n\003uid\030\001 \001(\022\022\017\n\007version\030\002 \001(\t\022\n\n\002ts\030\003 \001(\022" + "\022\024\n\faccess_token\030\004 \001(\t\022\025\n\raccesor_ref"
				+ "er\030\005 \001(\t\022\027\n\017accesor_address\030\006 \001(\t\022\033\n\rne" + "ed_response\030\007 \001(\b:\004true\0228\n\017response_sta"
				+ "tus\030\010 \001(\0162\025.OServiceFrame.Status:\010code_2" + "00\022\025\n\rresponse_text\030\t \001(\t\022\023\n\013response_t"
				+ "s\030\n \001(\t\022(\n\003cmd\030\013 \001(\0162\022.OServiceFrame.Cmd" + ":\007Cmd_Nil\022\014\n\004body\030\014 \001(\f\0222\n\006device\030\r \001(\016"
				+ "2\034.OServiceFrame.PackageDevice:\004NULL\022\n\n\002" + "ip\030\016 \001(\t\0223\n\rreturn_status\030\017 \001(\0162\034.OServi"
				+ "ceFrame.Common_Status\022\023\n\013return_code\030\020 \001" + "(\t\022\022\n\nreturn_msg\030\021 \001(\t\"2\n\006Status\022\014\n\010code"
				+ "_200\020\001\022\014\n\010code_404\020\002\022\014\n\010code_500\020\003\"&\n\rComm"
				+ "on_Status\022\013\n\007success\020\001\022\010\n\004fail\020\000\"\\\n\rPac" + "kageDevice\022\010\n\004NULL\020\000\022\007\n\003WEB\020\001\022\006\n\002PC\020\002\022\016"
				+ "\n\nMOBILE_IOS\020\003\022\022\n\016MOBILE_ANDROID\020\004\022\014\n\010MI"
				+ "NI_WEB\020\005\"\236\006\n\003Cmd\022\013\n\007Cmd_Nil\020\000\022\026\n\022Cmd_Se" + "rverHomePage\020x\022\034\n\030Cmd_ServerFetchOrderL"
				+ "ist\020y\022\036\n\032Cmd_ServerFetchOrderDetail\020z\022\034\n\030Cmd_ServerFetchProcedure\020{\022\035\n\031Cmd_Ser"
				+ "verUpdateProcedure\020|\022\032\n\026Cmd_ServerReceiv" + "eOrder\020}\022\031\n\025Cmd_ServerStopService\020~\022\027\n\023"
				+ "Cmd_FetchServerList\020\177\022\034\n\027Cmd_StoreFetchO" + "rderList\020\215\001\022\036\n\031Cmd_StoreFetchOrderDetai"
				+ "l\020\216\001\022\034\n\027Cmd_StoreFetchProcedure\020\217\001\022\031\n\024Cm"
				+ "d_StoreFetchServer\020\220\001\022\033\n\026Cmd_StoreOrderT"
				+ "oServer\020\221\001\022\031\n\024Cmd_StoreStopService\020\222\001\022\031\n"
				+ "\024Cmd_StoreOrderStatic\020\223\001\022\026\n\021Cmd_FetchCart"
				+ "List\020\240\001\022\025\n\020Cmd_SaveCartList\020\241\001\022\020\n\013Cmd_De"
				+ "lCart\020\242\001\022\022\n\rCmd_CartToPay\020\243\001\022\022\n\rCmd_Save"
				+ "Order\020\244\001\022\020\n\013Cmd_MyOrder\020\245\001\022\023\n\016Cmd_MyOrder"
				+ "Web\020\246\001\022\025\n\020Cmd_MyOrderToPay\020\247\001\022\023\n\016Cmd_PayM"
				+ "yOrder\020\250\001\022\022\n\rCmd_ViewOrder\020\251\001\022\021\n\014Cmd_Bu"
				+ "yToPay\020\252\001\022\021\n\014Cmd_CtgyList\020\253\001\022\021\n\014Cmd_ProdL"
				+ "ist\020\254\001\022\023\n\016Cmd_ProdDetail\020\255\001\022\022\n\rCmd_ProdP" + "rice\020\256\001\022\024\n\017Cmd_RefundApply\020\257\001\022\025\n\020Cmd_Co"
				+ "nfirmOrder\020\260\001*\b\010d\020\200\200\200\200\002B\036\n\016com.pb.servic" + "eB\014ServiceFrame" };
		// Runs once the file descriptor has been built from the serialized data. It stores the
		// descriptor, takes message type 0 as OServiceFrame's descriptor and builds the accessor
		// table. The camel-case names must follow field-number order and match accessor names such
		// as getUid and setUid, because the table finds those methods by name. Returning null
		// means there are no extensions to register.
		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
				descriptor = root;
				internal_static_OServiceFrame_descriptor = getDescriptor().getMessageTypes().get(0);
				internal_static_OServiceFrame_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						internal_static_OServiceFrame_descriptor, new String[] { "Uid", "Version", "Ts", "AccessToken",
								"AccesorRefer", "AccesorAddress", "NeedResponse", "ResponseStatus", "ResponseText",
								"ResponseTs", "Cmd", "Body", "Device", "Ip", "ReturnStatus", "ReturnCode",
								"ReturnMsg", });
				return null;
			}
		};
		// Builds with no dependencies, as the empty array shows, and then hands the result to the
		// assigner.
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[] {},
				assigner);
	}
}
