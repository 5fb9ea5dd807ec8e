/*
 * Defines one protobuf message type, PBPHPFrame, with ten optional fields and a nested Cmd enum,
 * together with the descriptor and reflection tables that the protobuf runtime needs for it.
 * Incoming bytes are decoded by a private constructor, reached through PARSER. It reads tags until
 * the input ends and sets one presence bit for each field it finds. writeTo encodes the message in
 * ascending field-number order, then writes extensions, then unknown fields. Messages are
 * assembled in Builder, where buildPartial copies values and presence bits into a new immutable
 * message, and mergeFrom overwrites only the fields that are present in its source. The outer
 * class's static initializer builds the file descriptor and fills the static descriptor and
 * accessor-table fields that getDescriptor and internalGetFieldAccessorTable read.
 */
package solvinia.protobuf;

import com.google.protobuf.ExtensionRegistry;

/**
 * Static holder for the message class, its message descriptor and its field accessor table. The
 * static block at the bottom assigns all three from serialized descriptor data the first time this
 * class is initialized.
 */
public final class Phpframe {
  /**
   * The private constructor keeps this holder from being instantiated, because every member is
   * static.
   */
  private Phpframe() {}
  /**
   * The body is empty, so the registry passed in is left unchanged and no extension is registered
   * from here.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
  }
  /**
   * Read-only view shared by the message and its Builder, so callers can read fields from either
   * one without building. Each field has a has-method that reports presence separately from the
   * value, because an unset field still returns its default: 0, Cmd_Nil, an empty string or empty
   * bytes.
   */
  public interface PBPHPFrameOrBuilder extends
      com.google.protobuf.GeneratedMessage.
          ExtendableMessageOrBuilder<PBPHPFrame> {

    /**
     * <code>optional sint64 uid = 1;</code>
     */
    boolean hasUid();
    /**
     * <code>optional sint64 uid = 1;</code>
     */
    long getUid();

    /**
     * <code>optional sint64 member_id = 2;</code>
     */
    boolean hasMemberId();
    /**
     * <code>optional sint64 member_id = 2;</code>
     */
    long getMemberId();

    /**
     * <code>optional .solvinia.protobuf.PBPHPFrame.Cmd cmd = 3 [default = Cmd_Nil];</code>
     */
    boolean hasCmd();
    /**
     * <code>optional .solvinia.protobuf.PBPHPFrame.Cmd cmd = 3 [default = Cmd_Nil];</code>
     */
    PBPHPFrame.Cmd getCmd();

    /**
     * <code>optional sint32 error_code = 4;</code>
     */
    boolean hasErrorCode();
    /**
     * <code>optional sint32 error_code = 4;</code>
     */
    int getErrorCode();

    /**
     * <code>optional string detail = 5;</code>
     */
    boolean hasDetail();
    /**
     * <code>optional string detail = 5;</code>
     */
    java.lang.String getDetail();
    /**
     * <code>optional string detail = 5;</code>
     */
    com.google.protobuf.ByteString
        getDetailBytes();

    /**
     * <code>optional bytes extensionData = 6;</code>
     */
    boolean hasExtensionData();
    /**
     * <code>optional bytes extensionData = 6;</code>
     */
    com.google.protobuf.ByteString getExtensionData();

    /**
     * <code>optional sint64 php_server_ts = 7;</code>
     */
    boolean hasPhpServerTs();
    /**
     * <code>optional sint64 php_server_ts = 7;</code>
     */
    long getPhpServerTs();

    /**
     * <code>optional string access_token = 20;</code>
     */
    boolean hasAccessToken();
    /**
     * <code>optional string access_token = 20;</code>
     */
    java.lang.String getAccessToken();
    /**
     * <code>optional string access_token = 20;</code>
     */
    com.google.protobuf.ByteString
        getAccessTokenBytes();

    /**
     * <code>optional sint64 cid = 30;</code>
     */
    boolean hasCid();
    /**
     * <code>optional sint64 cid = 30;</code>
     */
    long getCid();

    /**
     * <code>optional sint64 wid = 31;</code>
     */
    boolean hasWid();
    /**
     * <code>optional sint64 wid = 31;</code>
     */
    long getWid();
  }
  /**
   * Protobuf type {@code solvinia.protobuf.PBPHPFrame}
   */
  public  static final class PBPHPFrame extends
      com.google.protobuf.GeneratedMessage.ExtendableMessage<
        PBPHPFrame> implements
      PBPHPFrameOrBuilder {
    // Use PBPHPFrame.newBuilder() to construct.
    private PBPHPFrame(com.google.protobuf.GeneratedMessage.ExtendableBuilder<PBPHPFrame, ?> builder) {
      // The extendable base class takes the builder's extension fields here. The message then
      // keeps the builder's unknown fields, so unrecognized data survives a trip through build.
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Creates an object without field defaults, so numbers stay 0 and the string, bytes and enum
     * fields stay null until initFields runs. Within this class it is called only from the static
     * block, for the default instance. The boolean only selects this overload.
     */
    private PBPHPFrame(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    /**
     * Shared instance with every field unset. It is assigned once in the static block, and
     * Builder.mergeFrom compares against it by identity to skip work.
     */
    private static final PBPHPFrame defaultInstance;
    /**
     * Returns the same object on every call, so callers may compare against it with ==.
     */
    public static PBPHPFrame getDefaultInstance() {
      return defaultInstance;
    }

    /**
     * Instance-level access to the shared default, which the library's message interface requires
     * so generic code can get a prototype from any message.
     */
    public PBPHPFrame getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Holds fields whose tags the parser did not recognize, including Cmd numbers that have no
     * matching constant. writeTo emits them last, after extensions, so they are not lost on
     * re-serialization.
     */
    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      // Returns the set captured at construction; it is never replaced afterward.
      return this.unknownFields;
    }
    /**
     * Parsing constructor behind PARSER. It fills the fields directly and throws
     * InvalidProtocolBufferException, carrying whatever was read so far, if the input is
     * malformed.
     */
    private PBPHPFrame(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Defaults must be set before reading, so fields absent from the input read as 0, Cmd_Nil,
      // "" or empty bytes rather than null.
      initFields();
      // Collects unrecognized fields while reading; the finally block turns it into this message's
      // immutable set.
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        // The loop stops when readTag returns 0, which means end of input, or when
        // parseUnknownField returns false, which it does on an end-group tag.
        while (!done) {
          // A tag is the field number shifted left three bits, combined with the wire type. For
          // example, 8 is field 1 as a varint (1<<3|0), 42 is field 5 length-delimited (5<<3|2),
          // and 162 is field 20 length-delimited (20<<3|2).
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // A Java switch matches by value, not by position, so this default runs only for tags
            // that no case below covers. Such tags go to the extension registry or to the
            // unknown-field set.
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 8: {
              // Presence bit 0x1 marks field 1. Each later field uses the next power of two, up to
              // 0x200 for field 31, and the has-methods test exactly these masks.
              bitField0_ |= 0x00000001;
              // sint64 uses ZigZag encoding, so small negative numbers stay short on the wire: -1
              // is sent as 1, 1 as 2, and -2 as 3.
              uid_ = input.readSInt64();
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              memberId_ = input.readSInt64();
              break;
            }
            case 24: {
              // The enum arrives as a plain int and is mapped to a constant only afterward, so
              // numbers with no constant can still be kept.
              int rawValue = input.readEnum();
              PBPHPFrame.Cmd value = PBPHPFrame.Cmd.valueOf(rawValue);
              // An unmapped number, such as 735, is stored as a varint under field 3 in the
              // unknown fields and is written back out later. hasCmd stays false and getCmd
              // returns Cmd_Nil.
              if (value == null) {
                unknownFields.mergeVarintField(3, rawValue);
              } else {
                // The presence bit is set only for a recognized constant, so hasCmd and getCmd
                // always agree with each other.
                bitField0_ |= 0x00000004;
                cmd_ = value;
              }
              break;
            }
            case 32: {
              bitField0_ |= 0x00000008;
              // sint32 uses ZigZag as well, so a negative error code such as -1 costs one byte
              // instead of ten.
              errorCode_ = input.readSInt32();
              break;
            }
            case 42: {
              bitField0_ |= 0x00000010;
              // The raw bytes are stored without decoding, so malformed UTF-8 does not fail
              // parsing. getDetail decodes them on first use.
              detail_ = input.readBytes();
              break;
            }
            case 50: {
              bitField0_ |= 0x00000020;
              // A plain bytes field, kept exactly as received. Protobuf extensions of this message
              // are handled separately, in the default branch.
              extensionData_ = input.readBytes();
              break;
            }
            case 56: {
              bitField0_ |= 0x00000040;
              phpServerTs_ = input.readSInt64();
              break;
            }
            case 162: {
              bitField0_ |= 0x00000080;
              // Stored as raw bytes, with the same lazy decoding as detail_.
              accessToken_ = input.readBytes();
              break;
            }
            case 240: {
              bitField0_ |= 0x00000100;
              // Field 30's tag, 240, is at least 128, so it takes two varint bytes on the wire.
              // The same is true of the tags for fields 20 (162) and 31 (248).
              cid_ = input.readSInt64();
              break;
            }
            case 248: {
              bitField0_ |= 0x00000200;
              // Field 31 is the highest known field number. Anything above it arrives through the
              // default branch.
              wid_ = input.readSInt64();
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // Attaching this object lets callers recover the fields decoded before the error through
        // getUnfinishedMessage, which Builder.mergeFrom relies on.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // Other I/O failures are wrapped, so callers see a single exception type that also carries
        // the partial message.
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // This runs in finally, so even a failed parse leaves the partial message with a complete
        // unknown-field set.
        this.unknownFields = unknownFields.build();
        // Freezes the extension values collected during parsing, so they cannot be changed through
        // this message afterward.
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      // Reading the outer class's static field triggers that class's initializer, which assigns
      // this descriptor before it is returned.
      return Phpframe.internal_static_solvinia_protobuf_PBPHPFrame_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      // ensureFieldAccessorsInitialized binds reflective accessors to this class and its Builder
      // on first use. It matches them by the camel-case names listed in the outer static block.
      return Phpframe.internal_static_solvinia_protobuf_PBPHPFrame_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              PBPHPFrame.class, PBPHPFrame.Builder.class);
    }

    /**
     * Entry point used by every parseFrom overload. The library's parseFrom methods check
     * isInitialized after parsing, while parsePartialFrom skips that check.
     */
    public static com.google.protobuf.Parser<PBPHPFrame> PARSER =
        new com.google.protobuf.AbstractParser<PBPHPFrame>() {
      public PBPHPFrame parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        // Delegates all decoding to the parsing constructor, which attaches the partial message to
        // any exception it throws.
        return new PBPHPFrame(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<PBPHPFrame> getParserForType() {
      // Returns the shared static parser, so reflective code parses this type exactly as the
      // static parseFrom methods do.
      return PARSER;
    }

    /**
     * Protobuf enum {@code solvinia.protobuf.PBPHPFrame.Cmd}
     */
    public enum Cmd
        implements com.google.protobuf.ProtocolMessageEnum {
      /**
       * <code>Cmd_Nil = 0;</code>
       */
      Cmd_Nil(0, 0),
      /**
       * <code>Cmd_FetchServiceItemsReq = 100;</code>
       */
      Cmd_FetchServiceItemsReq(1, 100),
      /**
       * <code>Cmd_FetchServiceListsReq = 101;</code>
       */
      Cmd_FetchServiceListsReq(2, 101),
      /**
       * <code>Cmd_SendServiceReq = 102;</code>
       */
      Cmd_SendServiceReq(3, 102),
      /**
       * <code>Cmd_FetchStoreProductsReq = 200;</code>
       */
      Cmd_FetchStoreProductsReq(4, 200),
      /**
       * <code>Cmd_FetchStoreOrdersReq = 201;</code>
       */
      Cmd_FetchStoreOrdersReq(5, 201),
      /**
       * <code>Cmd_SendStoreOrderReq = 202;</code>
       */
      Cmd_SendStoreOrderReq(6, 202),
      /**
       * <code>Cmd_FetchShippingAddress = 203;</code>
       */
      Cmd_FetchShippingAddress(7, 203),
      /**
       * <code>Cmd_FetchParkItemsReq = 301;</code>
       */
      Cmd_FetchParkItemsReq(8, 301),
      /**
       * <code>Cmd_BindingParkReq = 302;</code>
       */
      Cmd_BindingParkReq(9, 302),
      /**
       * <code>Cmd_PBFetchNoticeReq = 303;</code>
       */
      Cmd_PBFetchNoticeReq(10, 303),
      /**
       * <code>Cmd_PBFetchCitiesReq = 304;</code>
       */
      Cmd_PBFetchCitiesReq(11, 304),
      /**
       * <code>Cmd_FetchMyCustomParksReq = 305;</code>
       */
      Cmd_FetchMyCustomParksReq(12, 305),
      /**
       * <code>Cmd_ChangeMyParksReq = 306;</code>
       */
      Cmd_ChangeMyParksReq(13, 306),
      /**
       * <code>Cmd_PBFetchProductTagsReq = 400;</code>
       */
      Cmd_PBFetchProductTagsReq(14, 400),
      /**
       * <code>Cmd_PBFetchProductsReq = 401;</code>
       */
      Cmd_PBFetchProductsReq(15, 401),
      /**
       * <code>Cmd_PBFetchProductDetailReq = 402;</code>
       */
      Cmd_PBFetchProductDetailReq(16, 402),
      /**
       * <code>Cmd_PBFetchMyCartReq = 403;</code>
       */
      Cmd_PBFetchMyCartReq(17, 403),
      /**
       * <code>Cmd_PBSendToCartReq = 404;</code>
       */
      Cmd_PBSendToCartReq(18, 404),
      /**
       * <code>Cmd_PBCartPayReq = 405;</code>
       */
      Cmd_PBCartPayReq(19, 405),
      /**
       * <code>Cmd_PBFetchMyOrdersReq = 406;</code>
       */
      Cmd_PBFetchMyOrdersReq(20, 406),
      /**
       * <code>Cmd_PBChangeOrderStatusReq = 407;</code>
       */
      Cmd_PBChangeOrderStatusReq(21, 407),
      /**
       * <code>Cmd_PBSearchProductsReq = 408;</code>
       */
      Cmd_PBSearchProductsReq(22, 408),
      /**
       * <code>Cmd_PBProductsSearchByKeyWordReq = 409;</code>
       */
      Cmd_PBProductsSearchByKeyWordReq(23, 409),
      /**
       * <code>Cmd_CheckUserAuthReq = 500;</code>
       */
      Cmd_CheckUserAuthReq(24, 500),
      /**
       * <code>Cmd_FecthMyParksReq = 501;</code>
       */
      Cmd_FecthMyParksReq(25, 501),
      /**
       * <code>Cmd_ChangeSessionParkReq = 502;</code>
       */
      Cmd_ChangeSessionParkReq(26, 502),
      /**
       * <code>Cmd_FetchSystemOrdersReq = 503;</code>
       */
      Cmd_FetchSystemOrdersReq(27, 503),
      /**
       * <code>Cmd_FetchMyUndeliveredOrdersReq = 504;</code>
       */
      Cmd_FetchMyUndeliveredOrdersReq(28, 504),
      /**
       * <code>Cmd_FetchMyFinishedOrdersReq = 505;</code>
       */
      Cmd_FetchMyFinishedOrdersReq(29, 505),
      /**
       * <code>Cmd_FetchMyParkAllOrdersReq = 506;</code>
       */
      Cmd_FetchMyParkAllOrdersReq(30, 506),
      /**
       * <code>Cmd_AddOrderToMyListReq = 507;</code>
       */
      Cmd_AddOrderToMyListReq(31, 507),
      /**
       * <code>Cmd_HandleMyOrdersReq = 508;</code>
       */
      Cmd_HandleMyOrdersReq(32, 508),
      /**
       * <code>Cmd_AddDeviceToBaiduPushReq = 509;</code>
       */
      Cmd_AddDeviceToBaiduPushReq(33, 509),
      /**
       * <code>Cmd_FetchOrderByIdReq = 510;</code>
       */
      Cmd_FetchOrderByIdReq(34, 510),
      /**
       * <code>Cmd_DelDeviceToBaiduPushReq = 511;</code>
       */
      Cmd_DelDeviceToBaiduPushReq(35, 511),
      /**
       * <code>Cmd_FetchParksByCidReq = 512;</code>
       */
      Cmd_FetchParksByCidReq(36, 512),
      /**
       * <code>Cmd_FetchMyManageParksReq = 513;</code>
       */
      Cmd_FetchMyManageParksReq(37, 513),
      /**
       * <code>Cmd_PBFetchParkEventsReq = 601;</code>
       */
      Cmd_PBFetchParkEventsReq(38, 601),
      /**
       * <code>Cmd_PBFetchParkEventReq = 602;</code>
       */
      Cmd_PBFetchParkEventReq(39, 602),
      /**
       * <code>Cmd_PBOpParkEventReq = 603;</code>
       */
      Cmd_PBOpParkEventReq(40, 603),
      /**
       * <code>Cmd_PBFetchParkEventFollowersReq = 604;</code>
       */
      Cmd_PBFetchParkEventFollowersReq(41, 604),
      /**
       * <code>Cmd_PBFetchParkEventSignupersReq = 605;</code>
       */
      Cmd_PBFetchParkEventSignupersReq(42, 605),
      /**
       * <code>Cmd_PBFetchUserGroupedParkEventsReq = 606;</code>
       */
      Cmd_PBFetchUserGroupedParkEventsReq(43, 606),
      /**
       * <code>Cmd_PBFetchUserParkEventsReq = 607;</code>
       */
      Cmd_PBFetchUserParkEventsReq(44, 607),
      /**
       * <code>Cmd_PBCreateParkEventReq = 608;</code>
       */
      Cmd_PBCreateParkEventReq(45, 608),
      /**
       * <code>Cmd_PBUpdateParkEventReq = 609;</code>
       */
      Cmd_PBUpdateParkEventReq(46, 609),
      /**
       * <code>Cmd_PBFetchWorkerKqPlacesReq = 9001;</code>
       */
      Cmd_PBFetchWorkerKqPlacesReq(47, 9001),
      /**
       * <code>Cmd_PBSendWorkerKqRecordReq = 9002;</code>
       */
      Cmd_PBSendWorkerKqRecordReq(48, 9002),
      /**
       * <code>Cmd_PBFetchWorkerKqRecordsReq = 9003;</code>
       */
      Cmd_PBFetchWorkerKqRecordsReq(49, 9003),
      /**
       * <code>Cmd_PBSendWorkerKqReportReq = 9004;</code>
       */
      Cmd_PBSendWorkerKqReportReq(50, 9004),
      /**
       * <code>Cmd_PBFetchWorkerKqReportsReq = 9005;</code>
       */
      Cmd_PBFetchWorkerKqReportsReq(51, 9005),
      /**
       * <code>Cmd_PBFetchTeamKqRecordsReq = 9006;</code>
       */
      Cmd_PBFetchTeamKqRecordsReq(52, 9006),
      /**
       * <code>Cmd_PBCstFetchWorkerWaitTasksReq = 9101;</code>
       */
      Cmd_PBCstFetchWorkerWaitTasksReq(53, 9101),
      /**
       * <code>Cmd_PBCstFetchWorkerDoneTasksReq = 9102;</code>
       */
      Cmd_PBCstFetchWorkerDoneTasksReq(54, 9102),
      /**
       * <code>Cmd_PBCstFetchTaskReq = 9103;</code>
       */
      Cmd_PBCstFetchTaskReq(55, 9103),
      /**
       * <code>Cmd_PBCstFetchWorkerFormsReq = 9104;</code>
       */
      Cmd_PBCstFetchWorkerFormsReq(56, 9104),
      /**
       * <code>Cmd_PBCstFetchFormReq = 9105;</code>
       */
      Cmd_PBCstFetchFormReq(57, 9105),
      /**
       * <code>Cmd_PBCstApproveReq = 9106;</code>
       */
      Cmd_PBCstApproveReq(58, 9106),
      /**
       * <code>Cmd_PBCstCancelReq = 9107;</code>
       */
      Cmd_PBCstCancelReq(59, 9107),
      /**
       * <code>Cmd_PBCstCcReq = 9108;</code>
       */
      Cmd_PBCstCcReq(60, 9108),
      /**
       * <code>Cmd_PBCstFetchServeWaitTasksReq = 9201;</code>
       */
      Cmd_PBCstFetchServeWaitTasksReq(61, 9201),
      /**
       * <code>Cmd_PBPrkFetchCityListReq = 9301;</code>
       */
      Cmd_PBPrkFetchCityListReq(62, 9301),
      /**
       * <code>Cmd_PBPrkFetchParkListReq = 9302;</code>
       */
      Cmd_PBPrkFetchParkListReq(63, 9302),
      /**
       * <code>Cmd_PBPrkFetchEventsAndNewsListReq = 9303;</code>
       */
      Cmd_PBPrkFetchEventsAndNewsListReq(64, 9303),
      /**
       * <code>Cmd_PBPrkFetchEventOrNewsDetailReq = 9304;</code>
       */
      Cmd_PBPrkFetchEventOrNewsDetailReq(65, 9304),
      /**
       * <code>Cmd_PBPrkSignupEventReq = 9305;</code>
       */
      Cmd_PBPrkSignupEventReq(66, 9305),
      /**
       * <code>Cmd_PBPrkOpEntryReq = 9306;</code>
       */
      Cmd_PBPrkOpEntryReq(67, 9306),
      /**
       * <code>Cmd_PBPrkFollowParkReq = 9307;</code>
       */
      Cmd_PBPrkFollowParkReq(68, 9307),
      /**
       * <code>Cmd_PBZsFetchOrderListReq = 701;</code>
       */
      Cmd_PBZsFetchOrderListReq(69, 701),
      /**
       * <code>Cmd_PBZsFetchOrderCustomerCheckReq = 702;</code>
       */
      Cmd_PBZsFetchOrderCustomerCheckReq(70, 702),
      /**
       * <code>Cmd_PBZsFetchOrderCustomerValidReq = 703;</code>
       */
      Cmd_PBZsFetchOrderCustomerValidReq(71, 703),
      /**
       * <code>Cmd_PBZsFetchOrderCustomerRejectReq = 704;</code>
       */
      Cmd_PBZsFetchOrderCustomerRejectReq(72, 704),
      /**
       * <code>Cmd_PBZsFetchCustomerListsReq = 705;</code>
       */
      Cmd_PBZsFetchCustomerListsReq(73, 705),
      /**
       * <code>Cmd_PBZsFetchCustomerAddReq = 706;</code>
       */
      Cmd_PBZsFetchCustomerAddReq(74, 706),
      /**
       * <code>Cmd_PBZsFetchCustomerDetailsReq = 707;</code>
       */
      Cmd_PBZsFetchCustomerDetailsReq(75, 707),
      /**
       * <code>Cmd_PBZsFetchCustomerPlanLogsListsReq = 708;</code>
       */
      Cmd_PBZsFetchCustomerPlanLogsListsReq(76, 708),
      /**
       * <code>Cmd_PBZsFetchCustomerPlanLogAddReq = 709;</code>
       */
      Cmd_PBZsFetchCustomerPlanLogAddReq(77, 709),
      /**
       * <code>Cmd_PBZsFetchCustomerFreeItemReq = 710;</code>
       */
      Cmd_PBZsFetchCustomerFreeItemReq(78, 710),
      /**
       * <code>Cmd_PBZsFetchCustomerRentRequiresReq = 711;</code>
       */
      Cmd_PBZsFetchCustomerRentRequiresReq(79, 711),
      /**
       * <code>Cmd_PBZsFetchCustomerRentRequiresEditReq = 712;</code>
       */
      Cmd_PBZsFetchCustomerRentRequiresEditReq(80, 712),
      /**
       * <code>Cmd_PBZsFetchCustomerRentRecorationReq = 713;</code>
       */
      Cmd_PBZsFetchCustomerRentRecorationReq(81, 713),
      /**
       * <code>Cmd_PBZsFetchCustomerStageReq = 714;</code>
       */
      Cmd_PBZsFetchCustomerStageReq(82, 714),
      /**
       * <code>Cmd_PBZsFetchWorkerCompanyProjListsReq = 715;</code>
       */
      Cmd_PBZsFetchWorkerCompanyProjListsReq(83, 715),
      /**
       * <code>Cmd_PBZsFetchAddBaiduDeviceUserReq = 716;</code>
       */
      Cmd_PBZsFetchAddBaiduDeviceUserReq(84, 716),
      /**
       * <code>Cmd_PBZsFetchDelPushBaiduDeviceUserReq = 717;</code>
       */
      Cmd_PBZsFetchDelPushBaiduDeviceUserReq(85, 717),
      /**
       * <code>Cmd_PBZsFetchOrderCustomerViewReq = 718;</code>
       */
      Cmd_PBZsFetchOrderCustomerViewReq(86, 718),
      /**
       * <code>Cmd_PBZsFetchOrderCustomerDealReq = 719;</code>
       */
      Cmd_PBZsFetchOrderCustomerDealReq(87, 719),
      /**
       * <code>Cmd_PBZsFetchRentPriceUnitListsReq = 720;</code>
       */
      Cmd_PBZsFetchRentPriceUnitListsReq(88, 720),
      /**
       * <code>Cmd_PBZsWorkerListReq = 730;</code>
       */
      Cmd_PBZsWorkerListReq(89, 730),
      /**
       * <code>Cmd_PBZsWorkerAddReq = 731;</code>
       */
      Cmd_PBZsWorkerAddReq(90, 731),
      /**
       * <code>Cmd_PBZsWorkerEditReq = 732;</code>
       */
      Cmd_PBZsWorkerEditReq(91, 732),
      /**
       * <code>Cmd_PBZsFetchBaseHousesReq = 733;</code>
       */
      Cmd_PBZsFetchBaseHousesReq(92, 733),
      /**
       * <code>Cmd_PBZsFetchRoleListReq = 734;</code>
       */
      Cmd_PBZsFetchRoleListReq(93, 734),
      /**
       * Each constant above passes its declaration position as index (0 to 93) and its wire number
       * as value. The numbers are not in ascending order, because the 9001 to 9307 group is
       * declared before 701 to 734, so the two must not be mixed up.
       */
      ;

      /**
       * <code>Cmd_Nil = 0;</code>
       */
      public static final int Cmd_Nil_VALUE = 0;
      /**
       * <code>Cmd_FetchServiceItemsReq = 100;</code>
       */
      public static final int Cmd_FetchServiceItemsReq_VALUE = 100;
      /**
       * <code>Cmd_FetchServiceListsReq = 101;</code>
       */
      public static final int Cmd_FetchServiceListsReq_VALUE = 101;
      /**
       * <code>Cmd_SendServiceReq = 102;</code>
       */
      public static final int Cmd_SendServiceReq_VALUE = 102;
      /**
       * <code>Cmd_FetchStoreProductsReq = 200;</code>
       */
      public static final int Cmd_FetchStoreProductsReq_VALUE = 200;
      /**
       * <code>Cmd_FetchStoreOrdersReq = 201;</code>
       */
      public static final int Cmd_FetchStoreOrdersReq_VALUE = 201;
      /**
       * <code>Cmd_SendStoreOrderReq = 202;</code>
       */
      public static final int Cmd_SendStoreOrderReq_VALUE = 202;
      /**
       * <code>Cmd_FetchShippingAddress = 203;</code>
       */
      public static final int Cmd_FetchShippingAddress_VALUE = 203;
      /**
       * <code>Cmd_FetchParkItemsReq = 301;</code>
       */
      public static final int Cmd_FetchParkItemsReq_VALUE = 301;
      /**
       * <code>Cmd_BindingParkReq = 302;</code>
       */
      public static final int Cmd_BindingParkReq_VALUE = 302;
      /**
       * <code>Cmd_PBFetchNoticeReq = 303;</code>
       */
      public static final int Cmd_PBFetchNoticeReq_VALUE = 303;
      /**
       * <code>Cmd_PBFetchCitiesReq = 304;</code>
       */
      public static final int Cmd_PBFetchCitiesReq_VALUE = 304;
      /**
       * <code>Cmd_FetchMyCustomParksReq = 305;</code>
       */
      public static final int Cmd_FetchMyCustomParksReq_VALUE = 305;
      /**
       * <code>Cmd_ChangeMyParksReq = 306;</code>
       */
      public static final int Cmd_ChangeMyParksReq_VALUE = 306;
      /**
       * <code>Cmd_PBFetchProductTagsReq = 400;</code>
       */
      public static final int Cmd_PBFetchProductTagsReq_VALUE = 400;
      /**
       * <code>Cmd_PBFetchProductsReq = 401;</code>
       */
      public static final int Cmd_PBFetchProductsReq_VALUE = 401;
      /**
       * <code>Cmd_PBFetchProductDetailReq = 402;</code>
       */
      public static final int Cmd_PBFetchProductDetailReq_VALUE = 402;
      /**
       * <code>Cmd_PBFetchMyCartReq = 403;</code>
       */
      public static final int Cmd_PBFetchMyCartReq_VALUE = 403;
      /**
       * <code>Cmd_PBSendToCartReq = 404;</code>
       */
      public static final int Cmd_PBSendToCartReq_VALUE = 404;
      /**
       * <code>Cmd_PBCartPayReq = 405;</code>
       */
      public static final int Cmd_PBCartPayReq_VALUE = 405;
      /**
       * <code>Cmd_PBFetchMyOrdersReq = 406;</code>
       */
      public static final int Cmd_PBFetchMyOrdersReq_VALUE = 406;
      /**
       * <code>Cmd_PBChangeOrderStatusReq = 407;</code>
       */
      public static final int Cmd_PBChangeOrderStatusReq_VALUE = 407;
      /**
       * <code>Cmd_PBSearchProductsReq = 408;</code>
       */
      public static final int Cmd_PBSearchProductsReq_VALUE = 408;
      /**
       * <code>Cmd_PBProductsSearchByKeyWordReq = 409;</code>
       */
      public static final int Cmd_PBProductsSearchByKeyWordReq_VALUE = 409;
      /**
       * <code>Cmd_CheckUserAuthReq = 500;</code>
       */
      public static final int Cmd_CheckUserAuthReq_VALUE = 500;
      /**
       * <code>Cmd_FecthMyParksReq = 501;</code>
       */
      public static final int Cmd_FecthMyParksReq_VALUE = 501;
      /**
       * <code>Cmd_ChangeSessionParkReq = 502;</code>
       */
      public static final int Cmd_ChangeSessionParkReq_VALUE = 502;
      /**
       * <code>Cmd_FetchSystemOrdersReq = 503;</code>
       */
      public static final int Cmd_FetchSystemOrdersReq_VALUE = 503;
      /**
       * <code>Cmd_FetchMyUndeliveredOrdersReq = 504;</code>
       */
      public static final int Cmd_FetchMyUndeliveredOrdersReq_VALUE = 504;
      /**
       * <code>Cmd_FetchMyFinishedOrdersReq = 505;</code>
       */
      public static final int Cmd_FetchMyFinishedOrdersReq_VALUE = 505;
      /**
       * <code>Cmd_FetchMyParkAllOrdersReq = 506;</code>
       */
      public static final int Cmd_FetchMyParkAllOrdersReq_VALUE = 506;
      /**
       * <code>Cmd_AddOrderToMyListReq = 507;</code>
       */
      public static final int Cmd_AddOrderToMyListReq_VALUE = 507;
      /**
       * <code>Cmd_HandleMyOrdersReq = 508;</code>
       */
      public static final int Cmd_HandleMyOrdersReq_VALUE = 508;
      /**
       * <code>Cmd_AddDeviceToBaiduPushReq = 509;</code>
       */
      public static final int Cmd_AddDeviceToBaiduPushReq_VALUE = 509;
      /**
       * <code>Cmd_FetchOrderByIdReq = 510;</code>
       */
      public static final int Cmd_FetchOrderByIdReq_VALUE = 510;
      /**
       * <code>Cmd_DelDeviceToBaiduPushReq = 511;</code>
       */
      public static final int Cmd_DelDeviceToBaiduPushReq_VALUE = 511;
      /**
       * <code>Cmd_FetchParksByCidReq = 512;</code>
       */
      public static final int Cmd_FetchParksByCidReq_VALUE = 512;
      /**
       * <code>Cmd_FetchMyManageParksReq = 513;</code>
       */
      public static final int Cmd_FetchMyManageParksReq_VALUE = 513;
      /**
       * <code>Cmd_PBFetchParkEventsReq = 601;</code>
       */
      public static final int Cmd_PBFetchParkEventsReq_VALUE = 601;
      /**
       * <code>Cmd_PBFetchParkEventReq = 602;</code>
       */
      public static final int Cmd_PBFetchParkEventReq_VALUE = 602;
      /**
       * <code>Cmd_PBOpParkEventReq = 603;</code>
       */
      public static final int Cmd_PBOpParkEventReq_VALUE = 603;
      /**
       * <code>Cmd_PBFetchParkEventFollowersReq = 604;</code>
       */
      public static final int Cmd_PBFetchParkEventFollowersReq_VALUE = 604;
      /**
       * <code>Cmd_PBFetchParkEventSignupersReq = 605;</code>
       */
      public static final int Cmd_PBFetchParkEventSignupersReq_VALUE = 605;
      /**
       * <code>Cmd_PBFetchUserGroupedParkEventsReq = 606;</code>
       */
      public static final int Cmd_PBFetchUserGroupedParkEventsReq_VALUE = 606;
      /**
       * <code>Cmd_PBFetchUserParkEventsReq = 607;</code>
       */
      public static final int Cmd_PBFetchUserParkEventsReq_VALUE = 607;
      /**
       * <code>Cmd_PBCreateParkEventReq = 608;</code>
       */
      public static final int Cmd_PBCreateParkEventReq_VALUE = 608;
      /**
       * <code>Cmd_PBUpdateParkEventReq = 609;</code>
       */
      public static final int Cmd_PBUpdateParkEventReq_VALUE = 609;
      /**
       * <code>Cmd_PBFetchWorkerKqPlacesReq = 9001;</code>
       */
      public static final int Cmd_PBFetchWorkerKqPlacesReq_VALUE = 9001;
      /**
       * <code>Cmd_PBSendWorkerKqRecordReq = 9002;</code>
       */
      public static final int Cmd_PBSendWorkerKqRecordReq_VALUE = 9002;
      /**
       * <code>Cmd_PBFetchWorkerKqRecordsReq = 9003;</code>
       */
      public static final int Cmd_PBFetchWorkerKqRecordsReq_VALUE = 9003;
      /**
       * <code>Cmd_PBSendWorkerKqReportReq = 9004;</code>
       */
      public static final int Cmd_PBSendWorkerKqReportReq_VALUE = 9004;
      /**
       * <code>Cmd_PBFetchWorkerKqReportsReq = 9005;</code>
       */
      public static final int Cmd_PBFetchWorkerKqReportsReq_VALUE = 9005;
      /**
       * <code>Cmd_PBFetchTeamKqRecordsReq = 9006;</code>
       */
      public static final int Cmd_PBFetchTeamKqRecordsReq_VALUE = 9006;
      /**
       * <code>Cmd_PBCstFetchWorkerWaitTasksReq = 9101;</code>
       */
      public static final int Cmd_PBCstFetchWorkerWaitTasksReq_VALUE = 9101;
      /**
       * <code>Cmd_PBCstFetchWorkerDoneTasksReq = 9102;</code>
       */
      public static final int Cmd_PBCstFetchWorkerDoneTasksReq_VALUE = 9102;
      /**
       * <code>Cmd_PBCstFetchTaskReq = 9103;</code>
       */
      public static final int Cmd_PBCstFetchTaskReq_VALUE = 9103;
      /**
       * <code>Cmd_PBCstFetchWorkerFormsReq = 9104;</code>
       */
      public static final int Cmd_PBCstFetchWorkerFormsReq_VALUE = 9104;
      /**
       * <code>Cmd_PBCstFetchFormReq = 9105;</code>
       */
      public static final int Cmd_PBCstFetchFormReq_VALUE = 9105;
      /**
       * <code>Cmd_PBCstApproveReq = 9106;</code>
       */
      public static final int Cmd_PBCstApproveReq_VALUE = 9106;
      /**
       * <code>Cmd_PBCstCancelReq = 9107;</code>
       */
      public static final int Cmd_PBCstCancelReq_VALUE = 9107;
      /**
       * <code>Cmd_PBCstCcReq = 9108;</code>
       */
      public static final int Cmd_PBCstCcReq_VALUE = 9108;
      /**
       * <code>Cmd_PBCstFetchServeWaitTasksReq = 9201;</code>
       */
      public static final int Cmd_PBCstFetchServeWaitTasksReq_VALUE = 9201;
      /**
       * <code>Cmd_PBPrkFetchCityListReq = 9301;</code>
       */
      public static final int Cmd_PBPrkFetchCityListReq_VALUE = 9301;
      /**
       * <code>Cmd_PBPrkFetchParkListReq = 9302;</code>
       */
      public static final int Cmd_PBPrkFetchParkListReq_VALUE = 9302;
      /**
       * <code>Cmd_PBPrkFetchEventsAndNewsListReq = 9303;</code>
       */
      public static final int Cmd_PBPrkFetchEventsAndNewsListReq_VALUE = 9303;
      /**
       * <code>Cmd_PBPrkFetchEventOrNewsDetailReq = 9304;</code>
       */
      public static final int Cmd_PBPrkFetchEventOrNewsDetailReq_VALUE = 9304;
      /**
       * <code>Cmd_PBPrkSignupEventReq = 9305;</code>
       */
      public static final int Cmd_PBPrkSignupEventReq_VALUE = 9305;
      /**
       * <code>Cmd_PBPrkOpEntryReq = 9306;</code>
       */
      public static final int Cmd_PBPrkOpEntryReq_VALUE = 9306;
      /**
       * <code>Cmd_PBPrkFollowParkReq = 9307;</code>
       */
      public static final int Cmd_PBPrkFollowParkReq_VALUE = 9307;
      /**
       * <code>Cmd_PBZsFetchOrderListReq = 701;</code>
       */
      public static final int Cmd_PBZsFetchOrderListReq_VALUE = 701;
      /**
       * <code>Cmd_PBZsFetchOrderCustomerCheckReq = 702;</code>
       */
      public static final int Cmd_PBZsFetchOrderCustomerCheckReq_VALUE = 702;
      /**
       * <code>Cmd_PBZsFetchOrderCustomerValidReq = 703;</code>
       */
      public static final int Cmd_PBZsFetchOrderCustomerValidReq_VALUE = 703;
      /**
       * <code>Cmd_PBZsFetchOrderCustomerRejectReq = 704;</code>
       */
      public static final int Cmd_PBZsFetchOrderCustomerRejectReq_VALUE = 704;
      /**
       * <code>Cmd_PBZsFetchCustomerListsReq = 705;</code>
       */
      public static final int Cmd_PBZsFetchCustomerListsReq_VALUE = 705;
      /**
       * <code>Cmd_PBZsFetchCustomerAddReq = 706;</code>
       */
      public static final int Cmd_PBZsFetchCustomerAddReq_VALUE = 706;
      /**
       * <code>Cmd_PBZsFetchCustomerDetailsReq = 707;</code>
       */
      public static final int Cmd_PBZsFetchCustomerDetailsReq_VALUE = 707;
      /**
       * <code>Cmd_PBZsFetchCustomerPlanLogsListsReq = 708;</code>
       */
      public static final int Cmd_PBZsFetchCustomerPlanLogsListsReq_VALUE = 708;
      /**
       * <code>Cmd_PBZsFetchCustomerPlanLogAddReq = 709;</code>
       */
      public static final int Cmd_PBZsFetchCustomerPlanLogAddReq_VALUE = 709;
      /**
       * <code>Cmd_PBZsFetchCustomerFreeItemReq = 710;</code>
       */
      public static final int Cmd_PBZsFetchCustomerFreeItemReq_VALUE = 710;
      /**
       * <code>Cmd_PBZsFetchCustomerRentRequiresReq = 711;</code>
       */
      public static final int Cmd_PBZsFetchCustomerRentRequiresReq_VALUE = 711;
      /**
       * <code>Cmd_PBZsFetchCustomerRentRequiresEditReq = 712;</code>
       */
      public static final int Cmd_PBZsFetchCustomerRentRequiresEditReq_VALUE = 712;
      /**
       * <code>Cmd_PBZsFetchCustomerRentRecorationReq = 713;</code>
       */
      public static final int Cmd_PBZsFetchCustomerRentRecorationReq_VALUE = 713;
      /**
       * <code>Cmd_PBZsFetchCustomerStageReq = 714;</code>
       */
      public static final int Cmd_PBZsFetchCustomerStageReq_VALUE = 714;
      /**
       * <code>Cmd_PBZsFetchWorkerCompanyProjListsReq = 715;</code>
       */
      public static final int Cmd_PBZsFetchWorkerCompanyProjListsReq_VALUE = 715;
      /**
       * <code>Cmd_PBZsFetchAddBaiduDeviceUserReq = 716;</code>
       */
      public static final int Cmd_PBZsFetchAddBaiduDeviceUserReq_VALUE = 716;
      /**
       * <code>Cmd_PBZsFetchDelPushBaiduDeviceUserReq = 717;</code>
       */
      public static final int Cmd_PBZsFetchDelPushBaiduDeviceUserReq_VALUE = 717;
      /**
       * <code>Cmd_PBZsFetchOrderCustomerViewReq = 718;</code>
       */
      public static final int Cmd_PBZsFetchOrderCustomerViewReq_VALUE = 718;
      /**
       * <code>Cmd_PBZsFetchOrderCustomerDealReq = 719;</code>
       */
      public static final int Cmd_PBZsFetchOrderCustomerDealReq_VALUE = 719;
      /**
       * <code>Cmd_PBZsFetchRentPriceUnitListsReq = 720;</code>
       */
      public static final int Cmd_PBZsFetchRentPriceUnitListsReq_VALUE = 720;
      /**
       * <code>Cmd_PBZsWorkerListReq = 730;</code>
       */
      public static final int Cmd_PBZsWorkerListReq_VALUE = 730;
      /**
       * <code>Cmd_PBZsWorkerAddReq = 731;</code>
       */
      public static final int Cmd_PBZsWorkerAddReq_VALUE = 731;
      /**
       * <code>Cmd_PBZsWorkerEditReq = 732;</code>
       */
      public static final int Cmd_PBZsWorkerEditReq_VALUE = 732;
      /**
       * <code>Cmd_PBZsFetchBaseHousesReq = 733;</code>
       */
      public static final int Cmd_PBZsFetchBaseHousesReq_VALUE = 733;
      /**
       * <code>Cmd_PBZsFetchRoleListReq = 734;</code>
       */
      public static final int Cmd_PBZsFetchRoleListReq_VALUE = 734;


      /**
       * Returns the wire number, not the position. Cmd_PBZsFetchOrderListReq returns 701 even
       * though its index is 69.
       */
      public final int getNumber() { return value; }

      /**
       * Maps a wire number to its constant and returns null for any number without one, such as 1,
       * 103 or 735. The parsing constructor relies on that null to move such values into unknown
       * fields.
       */
      public static Cmd valueOf(int value) {
        switch (value) {
          case 0: return Cmd_Nil;
          case 100: return Cmd_FetchServiceItemsReq;
          case 101: return Cmd_FetchServiceListsReq;
          case 102: return Cmd_SendServiceReq;
          case 200: return Cmd_FetchStoreProductsReq;
          case 201: return Cmd_FetchStoreOrdersReq;
          case 202: return Cmd_SendStoreOrderReq;
          case 203: return Cmd_FetchShippingAddress;
          case 301: return Cmd_FetchParkItemsReq;
          case 302: return Cmd_BindingParkReq;
          case 303: return Cmd_PBFetchNoticeReq;
          case 304: return Cmd_PBFetchCitiesReq;
          case 305: return Cmd_FetchMyCustomParksReq;
          case 306: return Cmd_ChangeMyParksReq;
          case 400: return Cmd_PBFetchProductTagsReq;
          case 401: return Cmd_PBFetchProductsReq;
          case 402: return Cmd_PBFetchProductDetailReq;
          case 403: return Cmd_PBFetchMyCartReq;
          case 404: return Cmd_PBSendToCartReq;
          case 405: return Cmd_PBCartPayReq;
          case 406: return Cmd_PBFetchMyOrdersReq;
          case 407: return Cmd_PBChangeOrderStatusReq;
          case 408: return Cmd_PBSearchProductsReq;
          case 409: return Cmd_PBProductsSearchByKeyWordReq;
          case 500: return Cmd_CheckUserAuthReq;
          case 501: return Cmd_FecthMyParksReq;
          case 502: return Cmd_ChangeSessionParkReq;
          case 503: return Cmd_FetchSystemOrdersReq;
          case 504: return Cmd_FetchMyUndeliveredOrdersReq;
          case 505: return Cmd_FetchMyFinishedOrdersReq;
          case 506: return Cmd_FetchMyParkAllOrdersReq;
          case 507: return Cmd_AddOrderToMyListReq;
          case 508: return Cmd_HandleMyOrdersReq;
          case 509: return Cmd_AddDeviceToBaiduPushReq;
          case 510: return Cmd_FetchOrderByIdReq;
          case 511: return Cmd_DelDeviceToBaiduPushReq;
          case 512: return Cmd_FetchParksByCidReq;
          case 513: return Cmd_FetchMyManageParksReq;
          case 601: return Cmd_PBFetchParkEventsReq;
          case 602: return Cmd_PBFetchParkEventReq;
          case 603: return Cmd_PBOpParkEventReq;
          case 604: return Cmd_PBFetchParkEventFollowersReq;
          case 605: return Cmd_PBFetchParkEventSignupersReq;
          case 606: return Cmd_PBFetchUserGroupedParkEventsReq;
          case 607: return Cmd_PBFetchUserParkEventsReq;
          case 608: return Cmd_PBCreateParkEventReq;
          case 609: return Cmd_PBUpdateParkEventReq;
          case 9001: return Cmd_PBFetchWorkerKqPlacesReq;
          case 9002: return Cmd_PBSendWorkerKqRecordReq;
          case 9003: return Cmd_PBFetchWorkerKqRecordsReq;
          case 9004: return Cmd_PBSendWorkerKqReportReq;
          case 9005: return Cmd_PBFetchWorkerKqReportsReq;
          case 9006: return Cmd_PBFetchTeamKqRecordsReq;
          case 9101: return Cmd_PBCstFetchWorkerWaitTasksReq;
          case 9102: return Cmd_PBCstFetchWorkerDoneTasksReq;
          case 9103: return Cmd_PBCstFetchTaskReq;
          case 9104: return Cmd_PBCstFetchWorkerFormsReq;
          case 9105: return Cmd_PBCstFetchFormReq;
          case 9106: return Cmd_PBCstApproveReq;
          case 9107: return Cmd_PBCstCancelReq;
          case 9108: return Cmd_PBCstCcReq;
          case 9201: return Cmd_PBCstFetchServeWaitTasksReq;
          case 9301: return Cmd_PBPrkFetchCityListReq;
          case 9302: return Cmd_PBPrkFetchParkListReq;
          case 9303: return Cmd_PBPrkFetchEventsAndNewsListReq;
          case 9304: return Cmd_PBPrkFetchEventOrNewsDetailReq;
          case 9305: return Cmd_PBPrkSignupEventReq;
          case 9306: return Cmd_PBPrkOpEntryReq;
          case 9307: return Cmd_PBPrkFollowParkReq;
          case 701: return Cmd_PBZsFetchOrderListReq;
          case 702: return Cmd_PBZsFetchOrderCustomerCheckReq;
          case 703: return Cmd_PBZsFetchOrderCustomerValidReq;
          case 704: return Cmd_PBZsFetchOrderCustomerRejectReq;
          case 705: return Cmd_PBZsFetchCustomerListsReq;
          case 706: return Cmd_PBZsFetchCustomerAddReq;
          case 707: return Cmd_PBZsFetchCustomerDetailsReq;
          case 708: return Cmd_PBZsFetchCustomerPlanLogsListsReq;
          case 709: return Cmd_PBZsFetchCustomerPlanLogAddReq;
          case 710: return Cmd_PBZsFetchCustomerFreeItemReq;
          case 711: return Cmd_PBZsFetchCustomerRentRequiresReq;
          case 712: return Cmd_PBZsFetchCustomerRentRequiresEditReq;
          case 713: return Cmd_PBZsFetchCustomerRentRecorationReq;
          case 714: return Cmd_PBZsFetchCustomerStageReq;
          case 715: return Cmd_PBZsFetchWorkerCompanyProjListsReq;
          case 716: return Cmd_PBZsFetchAddBaiduDeviceUserReq;
          case 717: return Cmd_PBZsFetchDelPushBaiduDeviceUserReq;
          case 718: return Cmd_PBZsFetchOrderCustomerViewReq;
          case 719: return Cmd_PBZsFetchOrderCustomerDealReq;
          case 720: return Cmd_PBZsFetchRentPriceUnitListsReq;
          case 730: return Cmd_PBZsWorkerListReq;
          case 731: return Cmd_PBZsWorkerAddReq;
          case 732: return Cmd_PBZsWorkerEditReq;
          case 733: return Cmd_PBZsFetchBaseHousesReq;
          case 734: return Cmd_PBZsFetchRoleListReq;
          // Every number not listed above lands here, so callers must handle null rather than
          // expect Cmd_Nil.
          default: return null;
        }
      }

      public static com.google.protobuf.Internal.EnumLiteMap<Cmd>
          internalGetValueMap() {
        // Exposes the number-to-constant map that library code uses when it handles this enum
        // through the lite interfaces.
        return internalValueMap;
      }
      /**
       * Delegates to valueOf(int), so an unknown number gives null here as well.
       */
      private static com.google.protobuf.Internal.EnumLiteMap<Cmd>
          internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<Cmd>() {
              public Cmd findValueByNumber(int number) {
                return Cmd.valueOf(number);
              }
            };

      public final com.google.protobuf.Descriptors.EnumValueDescriptor
          getValueDescriptor() {
        // Looks up the descriptor by position, so the index passed to each constant must match
        // that constant's order in the enum descriptor.
        return getDescriptor().getValues().get(index);
      }
      public final com.google.protobuf.Descriptors.EnumDescriptor
          getDescriptorForType() {
        return getDescriptor();
      }
      public static final com.google.protobuf.Descriptors.EnumDescriptor
          getDescriptor() {
        // Takes the first enum type nested in the message descriptor. Cmd is found by position,
        // not by name.
        return PBPHPFrame.getDescriptor().getEnumTypes().get(0);
      }

      /**
       * Caches values(), so valueOf(EnumValueDescriptor) can index the array without copying it on
       * each call.
       */
      private static final Cmd[] VALUES = values();

      public static Cmd valueOf(
          com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
        // Rejects descriptors from any other enum, because their index would otherwise select an
        // unrelated constant here.
        if (desc.getType() != getDescriptor()) {
          throw new java.lang.IllegalArgumentException(
            "EnumValueDescriptor is not for this type.");
        }
        // For example, a descriptor with index 69 returns Cmd_PBZsFetchOrderListReq, whose number
        // is 701.
        return VALUES[desc.getIndex()];
      }

      /**
       * Position in the declaration, used only for descriptor lookups.
       */
      private final int index;
      /**
       * Wire number, written by writeTo and matched by valueOf(int).
       */
      private final int value;

      private Cmd(int index, int value) {
        this.index = index;
        this.value = value;
      }
    }

    /**
     * Presence bits for the ten fields, from 0x1 for uid to 0x200 for wid. They are set only by
     * the parsing constructor and buildPartial, so a message's presence never changes after
     * construction.
     */
    private int bitField0_;
    /**
     * The *_FIELD_NUMBER constants repeat the tag numbers that the parser and writeTo use. Keep
     * them in step with the switch cases and the write calls.
     */
    public static final int UID_FIELD_NUMBER = 1;
    private long uid_;
    /**
     * <code>optional sint64 uid = 1;</code>
     */
    public boolean hasUid() {
      // True only when the field was read from input or set on the builder. An explicit 0 still
      // counts as present, and it is written.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional sint64 uid = 1;</code>
     */
    public long getUid() {
      // Returns 0 when the field is unset. Use hasUid to tell an absent field from an explicit 0.
      return uid_;
    }

    public static final int MEMBER_ID_FIELD_NUMBER = 2;
    /**
     * Holds 0 unless the presence bit 0x2 is set.
     */
    private long memberId_;
    /**
     * <code>optional sint64 member_id = 2;</code>
     */
    public boolean hasMemberId() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional sint64 member_id = 2;</code>
     */
    public long getMemberId() {
      return memberId_;
    }

    public static final int CMD_FIELD_NUMBER = 3;
    /**
     * Never null once initFields has run. It is Cmd_Nil both when the field is unset and when the
     * input carried an unrecognized number.
     */
    private Cmd cmd_;
    /**
     * <code>optional .solvinia.protobuf.PBPHPFrame.Cmd cmd = 3 [default = Cmd_Nil];</code>
     */
    public boolean hasCmd() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional .solvinia.protobuf.PBPHPFrame.Cmd cmd = 3 [default = Cmd_Nil];</code>
     */
    public Cmd getCmd() {
      // Returns Cmd_Nil for an unset field, so check hasCmd before treating Cmd_Nil as a value
      // that was actually sent.
      return cmd_;
    }

    public static final int ERROR_CODE_FIELD_NUMBER = 4;
    /**
     * Encoded as sint32, so both negative and positive codes stay short on the wire.
     */
    private int errorCode_;
    /**
     * <code>optional sint32 error_code = 4;</code>
     */
    public boolean hasErrorCode() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional sint32 error_code = 4;</code>
     */
    public int getErrorCode() {
      return errorCode_;
    }

    public static final int DETAIL_FIELD_NUMBER = 5;
    /**
     * Holds either a String or a ByteString. The getters below swap it to whichever form was
     * requested last.
     */
    private java.lang.Object detail_;
    /**
     * <code>optional string detail = 5;</code>
     */
    public boolean hasDetail() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>optional string detail = 5;</code>
     */
    public java.lang.String getDetail() {
      java.lang.Object ref = detail_;
      // A String is stored here only after an earlier successful decode, or when the value came
      // from a builder's setDetail.
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        // The decoded String is cached only when the bytes are valid UTF-8. Otherwise each call
        // decodes again, and getDetailBytes keeps returning the original bytes.
        if (bs.isValidUtf8()) {
          detail_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string detail = 5;</code>
     */
    public com.google.protobuf.ByteString
        getDetailBytes() {
      java.lang.Object ref = detail_;
      if (ref instanceof java.lang.String) {
        // Encodes once and caches the ByteString. writeTo and getSerializedSize both call this
        // method, so the second call reuses the first result.
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        detail_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int EXTENSIONDATA_FIELD_NUMBER = 6;
    /**
     * Never null: it starts as ByteString.EMPTY and the builder rejects null.
     */
    private com.google.protobuf.ByteString extensionData_;
    /**
     * <code>optional bytes extensionData = 6;</code>
     */
    public boolean hasExtensionData() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <code>optional bytes extensionData = 6;</code>
     */
    public com.google.protobuf.ByteString getExtensionData() {
      return extensionData_;
    }

    public static final int PHP_SERVER_TS_FIELD_NUMBER = 7;
    /**
     * Stored as sint64 like uid. It is 0 unless bit 0x40 is set.
     */
    private long phpServerTs_;
    /**
     * <code>optional sint64 php_server_ts = 7;</code>
     */
    public boolean hasPhpServerTs() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    /**
     * <code>optional sint64 php_server_ts = 7;</code>
     */
    public long getPhpServerTs() {
      return phpServerTs_;
    }

    public static final int ACCESS_TOKEN_FIELD_NUMBER = 20;
    /**
     * Uses the same String-or-ByteString representation as detail_, and the getters below follow
     * the same caching rules.
     */
    private java.lang.Object accessToken_;
    /**
     * <code>optional string access_token = 20;</code>
     */
    public boolean hasAccessToken() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    /**
     * <code>optional string access_token = 20;</code>
     */
    public java.lang.String getAccessToken() {
      java.lang.Object ref = accessToken_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        // The String is cached only for valid UTF-8, as in getDetail, so invalid bytes are
        // preserved for serialization.
        if (bs.isValidUtf8()) {
          accessToken_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string access_token = 20;</code>
     */
    public com.google.protobuf.ByteString
        getAccessTokenBytes() {
      java.lang.Object ref = accessToken_;
      if (ref instanceof java.lang.String) {
        // Encodes and caches the value as bytes for writing.
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        accessToken_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int CID_FIELD_NUMBER = 30;
    /**
     * Presence bit 0x100. The field's tag takes two bytes on the wire.
     */
    private long cid_;
    /**
     * <code>optional sint64 cid = 30;</code>
     */
    public boolean hasCid() {
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    /**
     * <code>optional sint64 cid = 30;</code>
     */
    public long getCid() {
      return cid_;
    }

    public static final int WID_FIELD_NUMBER = 31;
    private long wid_;
    /**
     * <code>optional sint64 wid = 31;</code>
     */
    public boolean hasWid() {
      return ((bitField0_ & 0x00000200) == 0x00000200);
    }
    /**
     * <code>optional sint64 wid = 31;</code>
     */
    public long getWid() {
      return wid_;
    }

    /**
     * Sets the field defaults. It must run before any field is read, because the no-init
     * constructor leaves the object fields null.
     */
    private void initFields() {
      uid_ = 0L;
      memberId_ = 0L;
      cmd_ = Cmd.Cmd_Nil;
      errorCode_ = 0;
      detail_ = "";
      extensionData_ = com.google.protobuf.ByteString.EMPTY;
      phpServerTs_ = 0L;
      accessToken_ = "";
      cid_ = 0L;
      wid_ = 0L;
    }
    /**
     * -1 means not yet computed, 0 means false and 1 means true. Caching is valid because the
     * message never changes after construction.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      // No field here is required, so only an uninitialized extension can make this return false.
      if (!extensionsAreInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Called for its side effect of filling memoizedSerializedSize; the returned value is
      // discarded.
      getSerializedSize();
      com.google.protobuf.GeneratedMessage.ExtendableMessage<PBPHPFrame>.ExtensionWriter
        extensionWriter = newExtensionWriter();
      // Each field is written only if its presence bit is set, so unset fields cost no bytes even
      // though they hold default values.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeSInt64(1, uid_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeSInt64(2, memberId_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // Writes the wire number, for example 701 and not the index 69, so readers map it back
        // with valueOf(int).
        output.writeEnum(3, cmd_.getNumber());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeSInt32(4, errorCode_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        // Uses getDetailBytes so that invalid UTF-8 read from input is written back unchanged.
        output.writeBytes(5, getDetailBytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeBytes(6, extensionData_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeSInt64(7, phpServerTs_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeBytes(20, getAccessTokenBytes());
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeSInt64(30, cid_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        output.writeSInt64(31, wid_);
      }
      // 536870912 is 2^29, one above the largest legal field number, so this call writes every
      // extension present.
      extensionWriter.writeUntil(536870912, output);
      // Unknown fields go last, including unrecognized Cmd numbers saved during parsing.
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    /**
     * For example, with only uid set to 150, ZigZag gives 300, which is a two-byte varint. Adding
     * one tag byte gives a size of 3.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // A memoized size is returned as is. Computing it once is enough because the message is
      // immutable.
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeSInt64Size(1, uid_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeSInt64Size(2, memberId_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(3, cmd_.getNumber());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeSInt32Size(4, errorCode_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(5, getDetailBytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(6, extensionData_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeSInt64Size(7, phpServerTs_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        // Field 20 needs a two-byte tag, so an access token of n bytes (n under 128) adds 2 tag
        // bytes, 1 length byte and n data bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(20, getAccessTokenBytes());
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += com.google.protobuf.CodedOutputStream
          .computeSInt64Size(30, cid_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        size += com.google.protobuf.CodedOutputStream
          .computeSInt64Size(31, wid_);
      }
      // Extensions and unknown fields count toward the size, matching the order in which writeTo
      // emits them.
      size += extensionsSerializedSize();
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Fixed at 0, so the serialization stream identifier does not change with the class's shape.
     */
    private static final long serialVersionUID = 0L;

    /**
     * Gives Java serialization the replacement object built by the library base class instead of
     * this object's own fields.
     */
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * Every parseFrom overload delegates to PARSER. The overloads without a registry use none, so
     * extension data ends up among the unknown fields.
     */
    public static PBPHPFrame parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static PBPHPFrame parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * Parses a whole byte array as one message. Trailing bytes would be read as further fields,
     * not ignored.
     */
    public static PBPHPFrame parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static PBPHPFrame parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * Reads until the stream ends, so use parseDelimitedFrom when several messages share one
     * stream.
     */
    public static PBPHPFrame parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static PBPHPFrame parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and then exactly that many bytes, which lets several
     * messages follow one another in one stream.
     */
    public static PBPHPFrame parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static PBPHPFrame parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    /**
     * Reads from an existing coded stream, sharing its position and limits with the caller.
     */
    public static PBPHPFrame parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static PBPHPFrame parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Returns a fresh builder with every field unset.
     */
    public static PBPHPFrame.Builder newBuilder() { return PBPHPFrame.Builder.create(); }
    public PBPHPFrame.Builder newBuilderForType() { return newBuilder(); }
    /**
     * The new builder copies only the fields present in the prototype, along with its extensions
     * and unknown fields.
     */
    public static PBPHPFrame.Builder newBuilder(PBPHPFrame prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Changes made to the returned builder never affect this message, because building always
     * creates a new object.
     */
    public PBPHPFrame.Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected PBPHPFrame.Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      // A builder created with a parent reports its changes to that parent through onChanged. The
      // library uses this when the message is nested inside another builder.
      PBPHPFrame.Builder builder = new PBPHPFrame.Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code solvinia.protobuf.PBPHPFrame}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.ExtendableBuilder<
          PBPHPFrame, Builder> implements
        PBPHPFrameOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        // Returns the same message descriptor as PBPHPFrame.getDescriptor.
        return Phpframe.internal_static_solvinia_protobuf_PBPHPFrame_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        // The accessor table is shared with the message class, so reflective reads and writes use
        // the same field names.
        return Phpframe.internal_static_solvinia_protobuf_PBPHPFrame_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                PBPHPFrame.class, PBPHPFrame.Builder.class);
      }

      // Construct using Phpframe.PBPHPFrame.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        // The parent passed in receives change notifications from onChanged.
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * The message has no nested message fields, so there are no field builders to create even
       * when the library flag is on.
       */
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static PBPHPFrame.Builder create() {
        return new PBPHPFrame.Builder();
      }

      /**
       * Resets each field to its default and clears its presence bit. super.clear resets what the
       * base classes hold, such as extensions and unknown fields.
       */
      public PBPHPFrame.Builder clear() {
        super.clear();
        uid_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        memberId_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000002);
        cmd_ = Cmd.Cmd_Nil;
        bitField0_ = (bitField0_ & ~0x00000004);
        errorCode_ = 0;
        bitField0_ = (bitField0_ & ~0x00000008);
        detail_ = "";
        bitField0_ = (bitField0_ & ~0x00000010);
        extensionData_ = com.google.protobuf.ByteString.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000020);
        phpServerTs_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000040);
        accessToken_ = "";
        bitField0_ = (bitField0_ & ~0x00000080);
        cid_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000100);
        wid_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000200);
        return this;
      }

      public PBPHPFrame.Builder clone() {
        // The copy goes through buildPartial, so the clone shares no mutable state with this
        // builder, and the intermediate message is discarded.
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return Phpframe.internal_static_solvinia_protobuf_PBPHPFrame_descriptor;
      }

      public PBPHPFrame getDefaultInstanceForType() {
        return PBPHPFrame.getDefaultInstance();
      }

      /**
       * Throws only when an extension is uninitialized, because no field is required. buildPartial
       * skips this check.
       */
      public PBPHPFrame build() {
        PBPHPFrame result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public PBPHPFrame buildPartial() {
        // The constructor first takes the unknown fields and extensions from this builder; the
        // field values are copied into result below.
        PBPHPFrame result = new PBPHPFrame(this);
        int from_bitField0_ = bitField0_;
        // Presence bits are rebuilt from scratch, bit by bit. Values are copied even when unset,
        // so they always equal the defaults in that case.
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.uid_ = uid_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.memberId_ = memberId_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.cmd_ = cmd_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.errorCode_ = errorCode_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        // The stored reference is shared, whether it is a String or a ByteString. Both types are
        // immutable, so later builder changes do not reach the result.
        result.detail_ = detail_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.extensionData_ = extensionData_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.phpServerTs_ = phpServerTs_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000080;
        }
        result.accessToken_ = accessToken_;
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
          to_bitField0_ |= 0x00000100;
        }
        result.cid_ = cid_;
        if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
          to_bitField0_ |= 0x00000200;
        }
        result.wid_ = wid_;
        // The presence bits are assigned only after all values are copied, which keeps the
        // result's has-methods in step with what writeTo will emit.
        result.bitField0_ = to_bitField0_;
        // Informs the library base class that a message was built from this builder.
        onBuilt();
        return result;
      }

      public PBPHPFrame.Builder mergeFrom(com.google.protobuf.Message other) {
        // Uses the typed merge when possible. Otherwise the base class merges field by field
        // through descriptors.
        if (other instanceof PBPHPFrame) {
          return mergeFrom((PBPHPFrame)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public PBPHPFrame.Builder mergeFrom(PBPHPFrame other) {
        // The default instance has nothing set, so it is skipped by an identity check. A distinct
        // empty message still walks the field checks, with the same result.
        if (other == PBPHPFrame.getDefaultInstance()) return this;
        // For example, merging a message with only uid=5 into a builder holding uid=3 and cid=7
        // leaves uid=5 and cid=7.
        if (other.hasUid()) {
          setUid(other.getUid());
        }
        if (other.hasMemberId()) {
          setMemberId(other.getMemberId());
        }
        if (other.hasCmd()) {
          setCmd(other.getCmd());
        }
        if (other.hasErrorCode()) {
          setErrorCode(other.getErrorCode());
        }
        if (other.hasDetail()) {
          // Copies the raw object, String or ByteString, directly, so a merge performs no UTF-8
          // conversion.
          bitField0_ |= 0x00000010;
          detail_ = other.detail_;
          onChanged();
        }
        if (other.hasExtensionData()) {
          setExtensionData(other.getExtensionData());
        }
        if (other.hasPhpServerTs()) {
          setPhpServerTs(other.getPhpServerTs());
        }
        if (other.hasAccessToken()) {
          bitField0_ |= 0x00000080;
          accessToken_ = other.accessToken_;
          onChanged();
        }
        if (other.hasCid()) {
          setCid(other.getCid());
        }
        if (other.hasWid()) {
          setWid(other.getWid());
        }
        // Extensions are merged after the regular fields, through the base class.
        this.mergeExtensionFields(other);
        // The other message's unknown fields are merged with this builder's rather than replacing
        // them.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        // Only extensions can be uninitialized, matching the message's own isInitialized.
        return this.extensionsAreInitialized();
      }

      public PBPHPFrame.Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        PBPHPFrame parsedMessage = null;
        try {
          // parsePartialFrom skips the initialization check, so a message whose extensions are
          // incomplete can still be merged.
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // Keeps the fields decoded before the error, so the finally block merges them before the
          // exception propagates.
          parsedMessage = (PBPHPFrame) e.getUnfinishedMessage();
          throw e;
        } finally {
          // parsedMessage stays null when the parser failed without supplying a partial message;
          // in that case nothing is merged.
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * The builder's own presence bits use the same layout as the message's, and buildPartial
       * copies them over.
       */
      private int bitField0_;

      private long uid_ ;
      /**
       * <code>optional sint64 uid = 1;</code>
       */
      public boolean hasUid() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>optional sint64 uid = 1;</code>
       */
      public long getUid() {
        return uid_;
      }
      /**
       * <code>optional sint64 uid = 1;</code>
       */
      public PBPHPFrame.Builder setUid(long value) {
        // Setting a field marks it present even when the value equals the default. setUid(0) makes
        // hasUid true and causes field 1 to be written.
        bitField0_ |= 0x00000001;
        uid_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional sint64 uid = 1;</code>
       */
      public PBPHPFrame.Builder clearUid() {
        // Clears both the presence bit and the value, so the field is omitted from the next
        // build's output.
        bitField0_ = (bitField0_ & ~0x00000001);
        uid_ = 0L;
        onChanged();
        return this;
      }

      private long memberId_ ;
      /**
       * <code>optional sint64 member_id = 2;</code>
       */
      public boolean hasMemberId() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional sint64 member_id = 2;</code>
       */
      public long getMemberId() {
        return memberId_;
      }
      /**
       * <code>optional sint64 member_id = 2;</code>
       */
      public PBPHPFrame.Builder setMemberId(long value) {
        // Marks member_id as present. The value is encoded with ZigZag when written.
        bitField0_ |= 0x00000002;
        memberId_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional sint64 member_id = 2;</code>
       */
      public PBPHPFrame.Builder clearMemberId() {
        bitField0_ = (bitField0_ & ~0x00000002);
        memberId_ = 0L;
        onChanged();
        return this;
      }

      /**
       * Starts at Cmd_Nil, so getCmd never returns null on a fresh builder.
       */
      private Cmd cmd_ = Cmd.Cmd_Nil;
      /**
       * <code>optional .solvinia.protobuf.PBPHPFrame.Cmd cmd = 3 [default = Cmd_Nil];</code>
       */
      public boolean hasCmd() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>optional .solvinia.protobuf.PBPHPFrame.Cmd cmd = 3 [default = Cmd_Nil];</code>
       */
      public Cmd getCmd() {
        return cmd_;
      }
      /**
       * <code>optional .solvinia.protobuf.PBPHPFrame.Cmd cmd = 3 [default = Cmd_Nil];</code>
       */
      public PBPHPFrame.Builder setCmd(Cmd value) {
        // A null value is rejected. Use clearCmd to unset the field instead.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000004;
        cmd_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional .solvinia.protobuf.PBPHPFrame.Cmd cmd = 3 [default = Cmd_Nil];</code>
       */
      public PBPHPFrame.Builder clearCmd() {
        bitField0_ = (bitField0_ & ~0x00000004);
        // Restores Cmd_Nil, the field's default.
        cmd_ = Cmd.Cmd_Nil;
        onChanged();
        return this;
      }

      private int errorCode_ ;
      /**
       * <code>optional sint32 error_code = 4;</code>
       */
      public boolean hasErrorCode() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      /**
       * <code>optional sint32 error_code = 4;</code>
       */
      public int getErrorCode() {
        return errorCode_;
      }
      /**
       * <code>optional sint32 error_code = 4;</code>
       */
      public PBPHPFrame.Builder setErrorCode(int value) {
        // Marks the error code as present even when it is 0.
        bitField0_ |= 0x00000008;
        errorCode_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional sint32 error_code = 4;</code>
       */
      public PBPHPFrame.Builder clearErrorCode() {
        bitField0_ = (bitField0_ & ~0x00000008);
        errorCode_ = 0;
        onChanged();
        return this;
      }

      /**
       * Holds a String or a ByteString, like the message field, and starts as the empty string.
       */
      private java.lang.Object detail_ = "";
      /**
       * <code>optional string detail = 5;</code>
       */
      public boolean hasDetail() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      /**
       * <code>optional string detail = 5;</code>
       */
      public java.lang.String getDetail() {
        java.lang.Object ref = detail_;
        // Unlike the message getter, this caches the decoded String without checking UTF-8
        // validity. After this call, getDetailBytes re-encodes that String instead of returning
        // the original bytes.
        if (!(ref instanceof java.lang.String)) {
          java.lang.String s = ((com.google.protobuf.ByteString) ref)
              .toStringUtf8();
          detail_ = s;
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>optional string detail = 5;</code>
       */
      public com.google.protobuf.ByteString
          getDetailBytes() {
        java.lang.Object ref = detail_;
        // The encoded form is cached so that the next getDetailBytes call and buildPartial reuse
        // it.
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          detail_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>optional string detail = 5;</code>
       */
      public PBPHPFrame.Builder setDetail(
          java.lang.String value) {
        // Null is rejected. Use clearDetail to unset the field instead.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        detail_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string detail = 5;</code>
       */
      public PBPHPFrame.Builder clearDetail() {
        bitField0_ = (bitField0_ & ~0x00000010);
        // The default instance's detail is the empty string set by initFields.
        detail_ = getDefaultInstance().getDetail();
        onChanged();
        return this;
      }
      /**
       * <code>optional string detail = 5;</code>
       */
      public PBPHPFrame.Builder setDetailBytes(
          com.google.protobuf.ByteString value) {
        // Stores the bytes without validating them as UTF-8; the message's getDetail decodes them
        // later.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        detail_ = value;
        onChanged();
        return this;
      }

      /**
       * Starts as the shared empty ByteString, so the getter never returns null.
       */
      private com.google.protobuf.ByteString extensionData_ = com.google.protobuf.ByteString.EMPTY;
      /**
       * <code>optional bytes extensionData = 6;</code>
       */
      public boolean hasExtensionData() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      /**
       * <code>optional bytes extensionData = 6;</code>
       */
      public com.google.protobuf.ByteString getExtensionData() {
        return extensionData_;
      }
      /**
       * <code>optional bytes extensionData = 6;</code>
       */
      public PBPHPFrame.Builder setExtensionData(com.google.protobuf.ByteString value) {
        // Null is rejected. An empty ByteString may be set, and it still counts as present.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
        extensionData_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional bytes extensionData = 6;</code>
       */
      public PBPHPFrame.Builder clearExtensionData() {
        bitField0_ = (bitField0_ & ~0x00000020);
        // Resets the value to the default instance's ByteString.EMPTY.
        extensionData_ = getDefaultInstance().getExtensionData();
        onChanged();
        return this;
      }

      private long phpServerTs_ ;
      /**
       * <code>optional sint64 php_server_ts = 7;</code>
       */
      public boolean hasPhpServerTs() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      /**
       * <code>optional sint64 php_server_ts = 7;</code>
       */
      public long getPhpServerTs() {
        return phpServerTs_;
      }
      /**
       * <code>optional sint64 php_server_ts = 7;</code>
       */
      public PBPHPFrame.Builder setPhpServerTs(long value) {
        // Marks the field as present. The value is encoded with ZigZag when written.
        bitField0_ |= 0x00000040;
        phpServerTs_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional sint64 php_server_ts = 7;</code>
       */
      public PBPHPFrame.Builder clearPhpServerTs() {
        bitField0_ = (bitField0_ & ~0x00000040);
        phpServerTs_ = 0L;
        onChanged();
        return this;
      }

      /**
       * Uses the same String-or-ByteString handling as detail_, under presence bit 0x80.
       */
      private java.lang.Object accessToken_ = "";
      /**
       * <code>optional string access_token = 20;</code>
       */
      public boolean hasAccessToken() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      /**
       * <code>optional string access_token = 20;</code>
       */
      public java.lang.String getAccessToken() {
        java.lang.Object ref = accessToken_;
        // Caches the decoded String without checking UTF-8 validity, as getDetail does on the
        // builder.
        if (!(ref instanceof java.lang.String)) {
          java.lang.String s = ((com.google.protobuf.ByteString) ref)
              .toStringUtf8();
          accessToken_ = s;
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>optional string access_token = 20;</code>
       */
      public com.google.protobuf.ByteString
          getAccessTokenBytes() {
        java.lang.Object ref = accessToken_;
        // The encoded bytes are cached for reuse by later calls.
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          accessToken_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>optional string access_token = 20;</code>
       */
      public PBPHPFrame.Builder setAccessToken(
          java.lang.String value) {
        // Null is rejected. Use clearAccessToken to unset the field instead.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000080;
        accessToken_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string access_token = 20;</code>
       */
      public PBPHPFrame.Builder clearAccessToken() {
        bitField0_ = (bitField0_ & ~0x00000080);
        // Resets the value to the default instance's empty string.
        accessToken_ = getDefaultInstance().getAccessToken();
        onChanged();
        return this;
      }
      /**
       * <code>optional string access_token = 20;</code>
       */
      public PBPHPFrame.Builder setAccessTokenBytes(
          com.google.protobuf.ByteString value) {
        // Stores the bytes without validating them as UTF-8.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000080;
        accessToken_ = value;
        onChanged();
        return this;
      }

      private long cid_ ;
      /**
       * <code>optional sint64 cid = 30;</code>
       */
      public boolean hasCid() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
      }
      /**
       * <code>optional sint64 cid = 30;</code>
       */
      public long getCid() {
        return cid_;
      }
      /**
       * <code>optional sint64 cid = 30;</code>
       */
      public PBPHPFrame.Builder setCid(long value) {
        // Sets presence bit 0x100. The field's tag takes two bytes on the wire.
        bitField0_ |= 0x00000100;
        cid_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional sint64 cid = 30;</code>
       */
      public PBPHPFrame.Builder clearCid() {
        bitField0_ = (bitField0_ & ~0x00000100);
        cid_ = 0L;
        onChanged();
        return this;
      }

      private long wid_ ;
      /**
       * <code>optional sint64 wid = 31;</code>
       */
      public boolean hasWid() {
        return ((bitField0_ & 0x00000200) == 0x00000200);
      }
      /**
       * <code>optional sint64 wid = 31;</code>
       */
      public long getWid() {
        return wid_;
      }
      /**
       * <code>optional sint64 wid = 31;</code>
       */
      public PBPHPFrame.Builder setWid(long value) {
        // Sets presence bit 0x200, the highest bit in use.
        bitField0_ |= 0x00000200;
        wid_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional sint64 wid = 31;</code>
       */
      public PBPHPFrame.Builder clearWid() {
        bitField0_ = (bitField0_ & ~0x00000200);
        wid_ = 0L;
        onChanged();
        return this;
      }
    }

    static {
      // Built with the constructor that skips defaults, then filled by initFields. bitField0_
      // stays 0, so every has-method on the default instance returns false.
      defaultInstance = new PBPHPFrame(true);
      defaultInstance.initFields();
    }
  }

  /**
   * Message descriptor, assigned by the assigner in the static block below.
   */
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_solvinia_protobuf_PBPHPFrame_descriptor;
  /**
   * Reflective accessor table for the message and its Builder, also assigned by the assigner.
   */
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_solvinia_protobuf_PBPHPFrame_fieldAccessorTable;

  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    // Returns the file descriptor built in the static block.
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized file descriptor, split across string literals. getMessageTypes and getEnumTypes
    // are read from it by position, so it must stay in step with the field numbers, enum indices
    // and accessor names used in this class.
    java.lang.String[] descriptorData = {
      "\n\016phpframe.proto\022\021solvinia.protobuf\"\232\032\n\nPBP" +
      "HPFrame\022\013\n\003uid\030\001 \001(\022\022\021\n\tmember_id\030\002 \001(\022\022" +
      "7\n\003cmd\030\003 \001(\0162\041.solvinia.protobuf.PBPHPFrame" +
      ".Cmd:\007Cmd_Nil\022\022\n\nerror_code\030\004 \001(\021\022\016\n\006det" +
      "ail\030\005 \001(\t\022\025\n\rextensionData\030\006 \001(\014\022\025\n\rphp_" +
      "server_ts\030\007 \001(\022\022\024\n\faccess_token\030\024 \001(\t\022\013\n" +
      "\003cid\030\036 \001(\022\022\013\n\003wid\030\037 \001(\022\"\246\030\n\003Cmd\022\013\n\007Cmd_" +
      "Nil\020\000\022\034\n\030Cmd_FetchServiceItemsReq\020d\022\034\n\030C" +
      "md_FetchServiceListsReq\020e\022\026\n\022Cmd_SendSer" +
      "viceReq\020f\022\036\n\031Cmd_FetchStoreProductsReq\020\310" +
      "\001\022\034\n\027Cmd_FetchStoreOrdersReq\020\311\001\022\032\n\025Cmd_S" +
      "endStoreOrderReq\020\312\001\022\035\n\030Cmd_FetchShipping" +
      "Address\020\313\001\022\032\n\025Cmd_FetchParkItemsReq\020\255\002\022\027" +
      "\n\022Cmd_BindingParkReq\020\256\002\022\031\n\024Cmd_PBFetchNo" +
      "ticeReq\020\257\002\022\031\n\024Cmd_PBFetchCitiesReq\020\260\002\022\036\n" +
      "\031Cmd_FetchMyCustomParksReq\020\261\002\022\031\n\024Cmd_Cha" +
      "ngeMyParksReq\020\262\002\022\036\n\031Cmd_PBFetchProductTa" +
      "gsReq\020\220\003\022\033\n\026Cmd_PBFetchProductsReq\020\221\003\022 \n" +
      "\033Cmd_PBFetchProductDetailReq\020\222\003\022\031\n\024Cmd_PB" +
      "FetchMyCartReq\020\223\003\022\030\n\023Cmd_PBSendToCartReq" +
      "\020\224\003\022\025\n\020Cmd_PBCartPayReq\020\225\003\022\033\n\026Cmd_PBFetc" +
      "hMyOrdersReq\020\226\003\022\037\n\032Cmd_PBChangeOrderStatu" +
      "sReq\020\227\003\022\034\n\027Cmd_PBSearchProductsReq\020\230\003\022%\n" +
      " Cmd_PBProductsSearchByKeyWordReq\020\231\003\022\031\n\024C" +
      "md_CheckUserAuthReq\020\364\003\022\030\n\023Cmd_FecthMyPar" +
      "ksReq\020\365\003\022\035\n\030Cmd_ChangeSessionParkReq\020\366\003\022" +
      "\035\n\030Cmd_FetchSystemOrdersReq\020\367\003\022$\n\037Cmd_Fe" +
      "tchMyUndeliveredOrdersReq\020\370\003\022!\n\034Cmd_Fetc" +
      "hMyFinishedOrdersReq\020\371\003\022 \n\033Cmd_FetchMyPa" +
      "rkAllOrdersReq\020\372\003\022\034\n\027Cmd_AddOrderToMyLis" +
      "tReq\020\373\003\022\032\n\025Cmd_HandleMyOrdersReq\020\374\003\022 \n\033C" +
      "md_AddDeviceToBaiduPushReq\020\375\003\022\032\n\025Cmd_Fet" +
      "chOrderByIdReq\020\376\003\022 \n\033Cmd_DelDeviceToBaid" +
      "uPushReq\020\377\003\022\033\n\026Cmd_FetchParksByCidReq\020\200\004" +
      "\022\036\n\031Cmd_FetchMyManageParksReq\020\201\004\022\035\n\030Cmd_" +
      "PBFetchParkEventsReq\020\331\004\022\034\n\027Cmd_PBFetchPa" +
      "rkEventReq\020\332\004\022\031\n\024Cmd_PBOpParkEventReq\020\333" +
      "\004\022%\n Cmd_PBFetchParkEventFollowersReq\020\334\004" +
      "\022%\n Cmd_PBFetchParkEventSignupersReq\020\335\004\022(" +
      "\n#Cmd_PBFetchUserGroupedParkEventsReq\020\336\004" +
      "\022!\n\034Cmd_PBFetchUserParkEventsReq\020\337\004\022\035\n\030C" +
      "md_PBCreateParkEventReq\020\340\004\022\035\n\030Cmd_PBUpda" +
      "teParkEventReq\020\341\004\022!\n\034Cmd_PBFetchWorkerKq" +
      "PlacesReq\020\251F\022 \n\033Cmd_PBSendWorkerKqRecord" +
      "Req\020\252F\022\"\n\035Cmd_PBFetchWorkerKqRecordsReq\020" +
      "\253F\022 \n\033Cmd_PBSendWorkerKqReportReq\020\254F\022\"\n\035" +
      "Cmd_PBFetchWorkerKqReportsReq\020\255F\022 \n\033Cmd_" +
      "PBFetchTeamKqRecordsReq\020\256F\022%\n Cmd_PBCstF" +
      "etchWorkerWaitTasksReq\020\215G\022%\n Cmd_PBCstFe" +
      "tchWorkerDoneTasksReq\020\216G\022\032\n\025Cmd_PBCstFet" +
      "chTaskReq\020\217G\022!\n\034Cmd_PBCstFetchWorkerFormsR" +
      "eq\020\220G\022\032\n\025Cmd_PBCstFetchFormReq\020\221G\022\030\n\023Cmd" +
      "_PBCstApproveReq\020\222G\022\027\n\022Cmd_PBCstCancelReq" +
      "\020\223G\022\023\n\016Cmd_PBCstCcReq\020\224G\022$\n\037Cmd_PBCstFet" +
      "chServeWaitTasksReq\020\361G\022\036\n\031Cmd_PBPrkFetch" +
      "CityListReq\020\325H\022\036\n\031Cmd_PBPrkFetchParkList" +
      "Req\020\326H\022\'\n\"Cmd_PBPrkFetchEventsAndNewsList" +
      "Req\020\327H\022\'\n\"Cmd_PBPrkFetchEventOrNewsDetail" +
      "Req\020\330H\022\034\n\027Cmd_PBPrkSignupEventReq\020\331H\022\030\n\023" +
      "Cmd_PBPrkOpEntryReq\020\332H\022\033\n\026Cmd_PBPrkFollo" +
      "wParkReq\020\333H\022\036\n\031Cmd_PBZsFetchOrderListReq" +
      "\020\275\005\022\'\n\"Cmd_PBZsFetchOrderCustomerCheckReq" +
      "\020\276\005\022\'\n\"Cmd_PBZsFetchOrderCustomerValidReq" +
      "\020\277\005\022(\n#Cmd_PBZsFetchOrderCustomerRejectRe" +
      "q\020\300\005\022\"\n\035Cmd_PBZsFetchCustomerListsReq\020\301\005" +
      "\022 \n\033Cmd_PBZsFetchCustomerAddReq\020\302\005\022$\n\037Cmd" +
      "_PBZsFetchCustomerDetailsReq\020\303\005\022*\n%Cmd_P" +
      "BZsFetchCustomerPlanLogsListsReq\020\304\005\022\'\n\"C" +
      "md_PBZsFetchCustomerPlanLogAddReq\020\305\005\022%\n " +
      "Cmd_PBZsFetchCustomerFreeItemReq\020\306\005\022)\n$Cm" +
      "d_PBZsFetchCustomerRentRequiresReq\020\307\005\022-\n" +
      "(Cmd_PBZsFetchCustomerRentRequiresEditReq\020" +
      "\310\005\022+\n&Cmd_PBZsFetchCustomerRentRecorationR" +
      "eq\020\311\005\022\"\n\035Cmd_PBZsFetchCustomerStageReq\020\312\005" +
      "\022+\n&Cmd_PBZsFetchWorkerCompanyProjListsReq" +
      "\020\313\005\022\'\n\"Cmd_PBZsFetchAddBaiduDeviceUserReq\020" +
      "\314\005\022+\n&Cmd_PBZsFetchDelPushBaiduDeviceUserR" +
      "eq\020\315\005\022&\n!Cmd_PBZsFetchOrderCustomerViewRe" +
      "q\020\316\005\022&\n!Cmd_PBZsFetchOrderCustomerDealReq" +
      "\020\317\005\022\'\n\"Cmd_PBZsFetchRentPriceUnitListsReq" +
      "\020\320\005\022\032\n\025Cmd_PBZsWorkerListReq\020\332\005\022\031\n\024Cmd_P" +
      "BZsWorkerAddReq\020\333\005\022\032\n\025Cmd_PBZsWorkerEditR" +
      "eq\020\334\005\022\037\n\032Cmd_PBZsFetchBaseHousesReq\020\335\005\022\035" +
      "\n\030Cmd_PBZsFetchRoleListReq\020\336\005*\010\bd\020\200\200\200\200\002"
    };
    // The library calls this after building the descriptor. It stores the descriptor and the
    // pieces derived from it in static fields.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          descriptor = root;
          // The message type is taken at position 0 of the file's message types.
          internal_static_solvinia_protobuf_PBPHPFrame_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // The names must list the fields in descriptor order. The library derives accessor names
          // from them, such as getUid and setUid.
          internal_static_solvinia_protobuf_PBPHPFrame_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_solvinia_protobuf_PBPHPFrame_descriptor,
              new java.lang.String[] { "Uid", "MemberId", "Cmd", "ErrorCode", "Detail", "ExtensionData", "PhpServerTs", "AccessToken", "Cid", "Wid", });
          // Returning null supplies no extension registry, so no extensions are registered while
          // the descriptor is being built.
          return null;
        }
      };
    // Builds and cross-links the file descriptor from the serialized data, with no dependency
    // files, and then calls the assigner.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
        }, assigner);
  }
}
