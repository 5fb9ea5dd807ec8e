/*
 * Defines the protobuf message SaasFrame, a flat record of fourteen optional fields, and
 * everything needed to build, read, parse and write it. The fields are identifiers, a timestamp, a
 * token, two accessor strings, response data, a command, raw body bytes, a device kind and an ip,
 * plus three enums named Status, PackageDevice and Cmd. An immutable SaasFrame is filled either by
 * its parsing constructor, which PARSER drives, or by a mutable Builder through buildPartial. Both
 * the message and the builder track which fields were set in a presence bitmask, and writeTo and
 * getSerializedSize emit only the fields whose bits are set. The outer static block builds the
 * file descriptor that the reflection-based accessor table and every getDescriptor call depend on.
 */
package com.pb.saas;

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
 * Outer holder class with no state of its own; it nests the message types and owns the static
 * descriptor fields that the nested classes read.
 */
public final class SaasStub {
    /**
     * A private constructor with no body means SaasStub is never instantiated; it is used only
     * through its static members.
     */
    private SaasStub() {
    }

    /**
     * The body is empty because the descriptor declares no extensions of its own to register;
     * callers may still pass a registry without effect.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
    }

    /**
     * Read-only view shared by SaasFrame and SaasFrame.Builder, so code that only inspects fields
     * can accept either one. Each string field has three methods: has reports the presence bit,
     * the plain getter returns decoded text, and the Bytes getter returns the UTF-8 bytes that are
     * written to the wire.
     */
    public interface SaasFrameOrBuilder
            extends GeneratedMessage.ExtendableMessageOrBuilder<SaasFrame> {

        /**
         * <code>optional string uuid = 1;</code>
         */
        boolean hasUuid();

        /**
         * <code>optional string uuid = 1;</code>
         */
        String getUuid();

        /**
         * <code>optional string uuid = 1;</code>
         */
        ByteString
        getUuidBytes();

        /**
         * <code>optional string version = 2;</code>
         */
        boolean hasVersion();

        /**
         * <code>optional string version = 2;</code>
         */
        String getVersion();

        /**
         * <code>optional string version = 2;</code>
         */
        ByteString
        getVersionBytes();

        /**
         * <code>optional sint64 ts = 3;</code>
         */
        boolean hasTs();

        /**
         * <code>optional sint64 ts = 3;</code>
         */
        long getTs();

        /**
         * <code>optional string access_token = 4;</code>
         */
        boolean hasAccessToken();

        /**
         * <code>optional string access_token = 4;</code>
         */
        String getAccessToken();

        /**
         * <code>optional string access_token = 4;</code>
         */
        ByteString
        getAccessTokenBytes();

        /**
         * <code>optional string accesor_refer = 5;</code>
         */
        boolean hasAccesorRefer();

        /**
         * <code>optional string accesor_refer = 5;</code>
         */
        String getAccesorRefer();

        /**
         * <code>optional string accesor_refer = 5;</code>
         */
        ByteString
        getAccesorReferBytes();

        /**
         * <code>optional string accesor_address = 6;</code>
         */
        boolean hasAccesorAddress();

        /**
         * <code>optional string accesor_address = 6;</code>
         */
        String getAccesorAddress();

        /**
         * <code>optional string accesor_address = 6;</code>
         */
        ByteString
        getAccesorAddressBytes();

        /**
         * <code>optional bool need_response = 7 [default = true];</code>
         */
        boolean hasNeedResponse();

        /**
         * <code>optional bool need_response = 7 [default = true];</code>
         */
        boolean getNeedResponse();

        /**
         * <code>optional .SaasFrame.Status response_status = 8 [default = code_200];</code>
         */
        boolean hasResponseStatus();

        /**
         * <code>optional .SaasFrame.Status response_status = 8 [default = code_200];</code>
         */
        SaasFrame.Status getResponseStatus();

        /**
         * <code>optional string response_text = 9;</code>
         */
        boolean hasResponseText();

        /**
         * <code>optional string response_text = 9;</code>
         */
        String getResponseText();

        /**
         * <code>optional string response_text = 9;</code>
         */
        ByteString
        getResponseTextBytes();

        /**
         * <code>optional string response_ts = 10;</code>
         */
        boolean hasResponseTs();

        /**
         * <code>optional string response_ts = 10;</code>
         */
        String getResponseTs();

        /**
         * <code>optional string response_ts = 10;</code>
         */
        ByteString
        getResponseTsBytes();

        /**
         * <code>optional .SaasFrame.Cmd cmd = 11 [default = cmd_nil];</code>
         */
        boolean hasCmd();

        /**
         * <code>optional .SaasFrame.Cmd cmd = 11 [default = cmd_nil];</code>
         */
        SaasFrame.Cmd getCmd();

        /**
         * <code>optional bytes body = 12;</code>
         */
        boolean hasBody();

        /**
         * <code>optional bytes body = 12;</code>
         */
        ByteString getBody();

        /**
         * <code>optional .SaasFrame.PackageDevice device = 13 [default = NULL];</code>
         */
        boolean hasDevice();

        /**
         * <code>optional .SaasFrame.PackageDevice device = 13 [default = NULL];</code>
         */
        SaasFrame.PackageDevice getDevice();

        /**
         * <code>optional string ip = 14;</code>
         */
        boolean hasIp();

        /**
         * <code>optional string ip = 14;</code>
         */
        String getIp();

        /**
         * <code>optional string ip = 14;</code>
         */
        ByteString
        getIpBytes();
    }

    /**
     * Protobuf type {@code SaasFrame}
     */
    public static final class SaasFrame extends
            GeneratedMessage.ExtendableMessage<SaasFrame>
            implements SaasFrameOrBuilder {
        // Use SaasFrame.newBuilder() to construct.
        private SaasFrame(ExtendableBuilder<SaasFrame, ?> builder) {
            // The superclass constructor takes over the builder's extension fields. The unknown
            // fields are taken from the same builder, so anything kept while parsing into the
            // builder survives into the built message.
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Used only to create the default instance; the flag is ignored. Field defaults are not
         * set here but by the initFields call in the static block below.
         */
        private SaasFrame(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        /**
         * Shared instance with no presence bits set, returned by getDefaultInstance and used as
         * the "nothing to merge" marker in Builder.mergeFrom.
         */
        private static final SaasFrame defaultInstance = new SaasFrame(true);

        static {
            // This must run after defaultInstance is constructed. Without it the default
            // instance's string and enum fields would stay null, and getters on it, such as those
            // used by the Builder clear methods, would return null instead of the declared
            // defaults.
            defaultInstance.initFields();
        }

        public static SaasFrame getDefaultInstance() {
            return defaultInstance;
        }

        public SaasFrame getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Holds every field read from the wire that this class does not map to a member, including
         * enum numbers outside the known values. writeTo appends them unchanged, so the bytes
         * survive a parse and re-serialize round trip.
         */
        private final UnknownFieldSet unknownFields;

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * The parsing constructor reads tags until end of input and stores each known field. A tag
         * is (fieldNumber << 3) | wireType. For example, case 10 is field 1 with wire type 2
         * (length-delimited), and case 24 is field 3 with wire type 0 (varint). A field repeated
         * in the input overwrites the earlier value, so the last occurrence wins.
         */
        private SaasFrame(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Fields are reset to their declared defaults first, so any field that is absent from
            // the input reads as its default while its presence bit stays clear.
            initFields();
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 when the input is exhausted, which is how the loop ends on
                    // a normal message with no terminator.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // The default label sits before the numbered cases, but Java matches
                        // labels regardless of their order, so it only receives tags that no other
                        // case covers.
                        default: {
                            // parseUnknownField stores extensions found in the registry and
                            // records everything else in unknownFields. It returns false on an
                            // end-group tag, which also stops the loop.
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 10: {
                            // Each case sets the field's presence bit before storing the value.
                            // The bit for field n is 1 << (n - 1), so uuid uses 0x1 and ip, field
                            // 14, uses 0x2000.
                            bitField0_ |= 0x00000001;
                            // The string is kept as raw ByteString and decoded to text only when
                            // getUuid is first called, so the UTF-8 check does not happen while
                            // parsing.
                            uuid_ = input.readBytes();
                            break;
                        }
                        case 18: {
                            bitField0_ |= 0x00000002;
                            version_ = input.readBytes();
                            break;
                        }
                        case 24: {
                            bitField0_ |= 0x00000004;
                            // sint64 uses zigzag encoding, so small negative numbers stay short on
                            // the wire: -1 arrives as the single varint byte 1 and decodes back to
                            // -1.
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
                            // The raw varint is read first so it can be kept if it does not name a
                            // Status.
                            int rawValue = input.readEnum();
                            SaasFrame.Status value = SaasFrame.Status.valueOf(rawValue);
                            if (value == null) {
                                // An unrecognised number, for example 7, is not dropped: it is
                                // saved as a varint unknown field under number 8. The presence bit
                                // stays clear, so hasResponseStatus is false and getResponseStatus
                                // returns the code_200 default.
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
                            SaasFrame.Cmd value = SaasFrame.Cmd.valueOf(rawValue);
                            if (value == null) {
                                // An unrecognised command number is kept as a varint unknown field
                                // under number 11, and cmd keeps its cmd_nil default with hasCmd
                                // false.
                                unknownFields.mergeVarintField(11, rawValue);
                            } else {
                                bitField0_ |= 0x00000400;
                                cmd_ = value;
                            }
                            break;
                        }
                        case 98: {
                            bitField0_ |= 0x00000800;
                            body_ = input.readBytes();
                            break;
                        }
                        case 104: {
                            int rawValue = input.readEnum();
                            SaasFrame.PackageDevice value = SaasFrame.PackageDevice.valueOf(rawValue);
                            if (value == null) {
                                // An unrecognised device number is kept as unknown field 13, and
                                // device stays NULL with its presence bit clear.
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
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partly filled message is attached to the exception so that Builder.mergeFrom
                // can still merge whatever fields were read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Plain I/O failures are rewrapped as InvalidProtocolBufferException, so callers
                // of PARSER see a single exception type that also carries the unfinished message.
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // The finally block runs on both success and failure, so even an unfinished
                // message has its unknown fields and immutable extensions in place before anyone
                // reads it.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        /**
         * Returns the message descriptor that the outer static block assigns; it is null until
         * that block has run.
         */
        public static final Descriptors.Descriptor
        getDescriptor() {
            return com.pb.saas.SaasStub.internal_static_SaasFrame_descriptor;
        }

        /**
         * The reflection table is built lazily on first use. ensureFieldAccessorsInitialized binds
         * each descriptor field to the get, set and has methods of SaasFrame and Builder, using
         * the names listed in the outer static block.
         */
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return com.pb.saas.SaasStub.internal_static_SaasFrame_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            SaasFrame.class, Builder.class);
        }

        /**
         * Every static parseFrom and parseDelimitedFrom method goes through this parser.
         * parsePartialFrom only runs the parsing constructor; AbstractParser's parseFrom methods
         * additionally check isInitialized and throw if it is false.
         */
        public static Parser<SaasFrame> PARSER =
                new AbstractParser<SaasFrame>() {
                    public SaasFrame parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new SaasFrame(input, extensionRegistry);
                    }
                };

        /**
         * Lets generic protobuf code parse SaasFrame without knowing the concrete class.
         */
        @Override
        public Parser<SaasFrame> getParserForType() {
            return PARSER;
        }

        /**
         * Protobuf enum {@code SaasFrame.Status}
         */
        public enum Status
                implements ProtocolMessageEnum {
            /**
             * <code>code_200 = 1;</code>
             */
            code_200(0, 1),
            /**
             * <code>code_404 = 2;</code>
             */
            code_404(1, 2),
            /**
             * <code>code_500 = 3;</code>
             */
            code_500(2, 3),
            /**
             * Each constant carries two numbers: its position in the declaration (index) and its
             * wire value. For example, code_404 has index 1 and value 2.
             */
            ;

            /**
             * <code>code_200 = 1;</code>
             */
            public static final int code_200_VALUE = 1;
            /**
             * <code>code_404 = 2;</code>
             */
            public static final int code_404_VALUE = 2;
            /**
             * <code>code_500 = 3;</code>
             */
            public static final int code_500_VALUE = 3;


            /**
             * Returns the wire value rather than the ordinal; this number is what writeEnum puts
             * on the wire.
             */
            public final int getNumber() {
                return value;
            }

            /**
             * Maps a wire number back to a constant and returns null for any number outside 1 to
             * 3. The parsing constructor relies on that null to route unknown numbers into
             * unknownFields.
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

            /**
             * Exposes the number-to-constant lookup in the form the protobuf runtime expects for
             * enum fields.
             */
            public static Internal.EnumLiteMap<Status>
            internalGetValueMap() {
                return internalValueMap;
            }

            /**
             * Wraps valueOf(int), so a lookup of an unknown number also yields null here.
             */
            private static Internal.EnumLiteMap<Status>
                    internalValueMap =
                    new Internal.EnumLiteMap<Status>() {
                        public Status findValueByNumber(int number) {
                            return Status.valueOf(number);
                        }
                    };

            /**
             * Looks up the descriptor by declaration index, not by wire value; for code_500 this
             * is entry 2 of the descriptor's value list.
             */
            public final Descriptors.EnumValueDescriptor
            getValueDescriptor() {
                return getDescriptor().getValues().get(index);
            }

            public final Descriptors.EnumDescriptor
            getDescriptorForType() {
                return getDescriptor();
            }

            /**
             * Status is the first enum declared inside SaasFrame, hence position 0 in the
             * message's enum type list. PackageDevice and Cmd use positions 1 and 2.
             */
            public static final Descriptors.EnumDescriptor
            getDescriptor() {
                return SaasFrame.getDescriptor().getEnumTypes().get(0);
            }

            /**
             * values() is called once and cached, since it returns a fresh array on every call.
             */
            private static final Status[] VALUES = values();

            /**
             * The descriptor must belong to this enum type. Its index then selects the constant
             * directly, which works because the declaration order matches the descriptor's value
             * order.
             */
            public static Status valueOf(
                    Descriptors.EnumValueDescriptor desc) {
                if (desc.getType() != getDescriptor()) {
                    throw new IllegalArgumentException(
                            "EnumValueDescriptor is not for this type.");
                }
                return VALUES[desc.getIndex()];
            }

            /**
             * index is the declaration position used by the descriptor lookups; value is the wire
             * number returned by getNumber.
             */
            private final int index;
            private final int value;

            /**
             * Enum constructors are implicitly private and run once per constant during class
             * initialization.
             */
            private Status(int index, int value) {
                this.index = index;
                this.value = value;
            }

            // @@protoc_insertion_point(enum_scope:SaasFrame.Status)
        }

        /**
         * Protobuf enum {@code SaasFrame.PackageDevice}
         */
        public enum PackageDevice
                implements ProtocolMessageEnum {
            /**
             * <code>NULL = 0;</code>
             */
            NULL(0, 0),
            /**
             * <code>WEB = 1;</code>
             */
            WEB(1, 1),
            /**
             * <code>PC = 2;</code>
             */
            PC(2, 2),
            /**
             * <code>MOBILE_IOS = 3;</code>
             */
            MOBILE_IOS(3, 3),
            /**
             * <code>MOBILE_ANDROID = 4;</code>
             */
            MOBILE_ANDROID(4, 4),
            /**
             * <code>MINI_WEB = 5;</code>
             */
            MINI_WEB(5, 5),
            /**
             * Index and wire value coincide for every device constant, for example MINI_WEB is (5,
             * 5), so here the two fields hold the same number.
             */
            ;

            /**
             * <code>NULL = 0;</code>
             */
            public static final int NULL_VALUE = 0;
            /**
             * <code>WEB = 1;</code>
             */
            public static final int WEB_VALUE = 1;
            /**
             * <code>PC = 2;</code>
             */
            public static final int PC_VALUE = 2;
            /**
             * <code>MOBILE_IOS = 3;</code>
             */
            public static final int MOBILE_IOS_VALUE = 3;
            /**
             * <code>MOBILE_ANDROID = 4;</code>
             */
            public static final int MOBILE_ANDROID_VALUE = 4;
            /**
             * <code>MINI_WEB = 5;</code>
             */
            public static final int MINI_WEB_VALUE = 5;


            /**
             * Returns the wire number that writeEnum emits for the device field.
             */
            public final int getNumber() {
                return value;
            }

            /**
             * Returns null for numbers outside 0 to 5, which makes the parser keep such values as
             * unknown field 13.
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

            /**
             * Supplies the runtime with a number-to-device lookup for this enum field.
             */
            public static Internal.EnumLiteMap<PackageDevice>
            internalGetValueMap() {
                return internalValueMap;
            }

            /**
             * Delegates to valueOf(int), so an unknown number maps to null.
             */
            private static Internal.EnumLiteMap<PackageDevice>
                    internalValueMap =
                    new Internal.EnumLiteMap<PackageDevice>() {
                        public PackageDevice findValueByNumber(int number) {
                            return PackageDevice.valueOf(number);
                        }
                    };

            public final Descriptors.EnumValueDescriptor
            getValueDescriptor() {
                // Resolves the descriptor through the declaration index, which for this enum
                // equals the wire number.
                return getDescriptor().getValues().get(index);
            }

            public final Descriptors.EnumDescriptor
            getDescriptorForType() {
                return getDescriptor();
            }

            public static final Descriptors.EnumDescriptor
            getDescriptor() {
                // PackageDevice is the second enum declared in SaasFrame, hence position 1.
                return SaasFrame.getDescriptor().getEnumTypes().get(1);
            }

            private static final PackageDevice[] VALUES = values();

            public static PackageDevice valueOf(
                    Descriptors.EnumValueDescriptor desc) {
                if (desc.getType() != getDescriptor()) {
                    throw new IllegalArgumentException(
                            "EnumValueDescriptor is not for this type.");
                }
                // The type check rejects descriptors from the other two enums, whose indexes would
                // otherwise select the wrong constant.
                return VALUES[desc.getIndex()];
            }

            /**
             * Both fields are set once in the constructor and never change.
             */
            private final int index;
            private final int value;

            private PackageDevice(int index, int value) {
                this.index = index;
                this.value = value;
            }

            // @@protoc_insertion_point(enum_scope:SaasFrame.PackageDevice)
        }

        /**
         * Protobuf enum {@code SaasFrame.Cmd}
         */
        public enum Cmd
                implements ProtocolMessageEnum {
            /**
             * <code>cmd_nil = 0;</code>
             */
            cmd_nil(0, 0),
            /**
             * <code>cmd_add_visit_log = 1000;</code>
             */
            cmd_add_visit_log(1, 1000),
            /**
             * <code>cmd_fetch_code_list = 1001;</code>
             */
            cmd_fetch_code_list(2, 1001),
            /**
             * <code>cmd_fetch_bank_account = 1002;</code>
             */
            cmd_fetch_bank_account(3, 1002),
            /**
             * <code>cmd_edit_bank_account = 1003;</code>
             */
            cmd_edit_bank_account(4, 1003),
            /**
             * <code>cmd_fetch_store_visit = 1004;</code>
             */
            cmd_fetch_store_visit(5, 1004),
            /**
             * <code>cmd_fetch_visit_uvkey = 1005;</code>
             */
            cmd_fetch_visit_uvkey(6, 1005),
            /**
             * Index and wire value diverge here: cmd_nil is (0, 0), but the rest start at index 1
             * with value 1000. cmd_fetch_visit_uvkey, for example, is index 6 and value 1005.
             */
            ;

            /**
             * <code>cmd_nil = 0;</code>
             */
            public static final int cmd_nil_VALUE = 0;
            /**
             * <code>cmd_add_visit_log = 1000;</code>
             */
            public static final int cmd_add_visit_log_VALUE = 1000;
            /**
             * <code>cmd_fetch_code_list = 1001;</code>
             */
            public static final int cmd_fetch_code_list_VALUE = 1001;
            /**
             * <code>cmd_fetch_bank_account = 1002;</code>
             */
            public static final int cmd_fetch_bank_account_VALUE = 1002;
            /**
             * <code>cmd_edit_bank_account = 1003;</code>
             */
            public static final int cmd_edit_bank_account_VALUE = 1003;
            /**
             * <code>cmd_fetch_store_visit = 1004;</code>
             */
            public static final int cmd_fetch_store_visit_VALUE = 1004;
            /**
             * <code>cmd_fetch_visit_uvkey = 1005;</code>
             */
            public static final int cmd_fetch_visit_uvkey_VALUE = 1005;


            /**
             * Returns the wire number, for example 1003 for cmd_edit_bank_account. As a varint
             * this takes two bytes, since it falls between 128 and 16383.
             */
            public final int getNumber() {
                return value;
            }

            /**
             * Only 0 and 1000 to 1005 are recognised. Any other number, such as 999 or 1006,
             * returns null and is kept by the parser as unknown field 11.
             */
            public static Cmd valueOf(int value) {
                switch (value) {
                    case 0:
                        return cmd_nil;
                    case 1000:
                        return cmd_add_visit_log;
                    case 1001:
                        return cmd_fetch_code_list;
                    case 1002:
                        return cmd_fetch_bank_account;
                    case 1003:
                        return cmd_edit_bank_account;
                    case 1004:
                        return cmd_fetch_store_visit;
                    case 1005:
                        return cmd_fetch_visit_uvkey;
                    default:
                        return null;
                }
            }

            /**
             * Supplies the runtime with the number-to-command lookup for the cmd field.
             */
            public static Internal.EnumLiteMap<Cmd>
            internalGetValueMap() {
                return internalValueMap;
            }

            /**
             * Delegates to valueOf(int), so a number such as 5 maps to null, because the command
             * numbers skip from 0 to 1000.
             */
            private static Internal.EnumLiteMap<Cmd>
                    internalValueMap =
                    new Internal.EnumLiteMap<Cmd>() {
                        public Cmd findValueByNumber(int number) {
                            return Cmd.valueOf(number);
                        }
                    };

            public final Descriptors.EnumValueDescriptor
            getValueDescriptor() {
                // Uses the declaration index, not the wire value. Indexing the value list with
                // 1000 would fail, since the list holds only seven entries.
                return getDescriptor().getValues().get(index);
            }

            public final Descriptors.EnumDescriptor
            getDescriptorForType() {
                return getDescriptor();
            }

            public static final Descriptors.EnumDescriptor
            getDescriptor() {
                // Cmd is the third enum declared in SaasFrame, hence position 2.
                return SaasFrame.getDescriptor().getEnumTypes().get(2);
            }

            private static final Cmd[] VALUES = values();

            public static Cmd valueOf(
                    Descriptors.EnumValueDescriptor desc) {
                if (desc.getType() != getDescriptor()) {
                    throw new IllegalArgumentException(
                            "EnumValueDescriptor is not for this type.");
                }
                // The descriptor's index maps straight into VALUES, for example index 2 gives
                // cmd_fetch_code_list.
                return VALUES[desc.getIndex()];
            }

            /**
             * index ranges over 0 to 6 while value holds the wire number, so neither field can
             * stand in for the other.
             */
            private final int index;
            private final int value;

            private Cmd(int index, int value) {
                this.index = index;
                this.value = value;
            }

            // @@protoc_insertion_point(enum_scope:SaasFrame.Cmd)
        }

        /**
         * Presence bitmask for the built message: bit n - 1 is set when field n was parsed or set
         * on the builder. For example, a frame with uuid and cmd present holds 0x1 | 0x400 =
         * 0x401.
         */
        private int bitField0_;
        public static final int UUID_FIELD_NUMBER = 1;
        /**
         * Holds either a String or a ByteString. It starts as a ByteString after parsing and
         * switches between the two forms as the getters cache conversions.
         */
        private Object uuid_;

        /**
         * <code>optional string uuid = 1;</code>
         */
        public boolean hasUuid() {
            // Reads the presence bit rather than comparing with the default, so an explicitly set
            // empty uuid still reports true.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>optional string uuid = 1;</code>
         */
        public String getUuid() {
            // Decodes the stored bytes on first call. The String replaces the bytes only when they
            // are valid UTF-8; invalid input stays as raw bytes, so getUuidBytes still returns
            // exactly what was received, and every later call decodes again.
            Object ref = uuid_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    uuid_ = s;
                }
                return s;
            }
        }

        /**
         * <code>optional string uuid = 1;</code>
         */
        public ByteString
        getUuidBytes() {
            // Encodes a cached String to UTF-8 and stores the ByteString in its place, so repeated
            // serialization does not re-encode. writeTo and getSerializedSize both go through this
            // method.
            Object ref = uuid_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                uuid_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Wire number for version. It must match both the case 18 tag in the parser and the number
         * passed to writeBytes.
         */
        public static final int VERSION_FIELD_NUMBER = 2;
        /**
         * Same String-or-ByteString storage as uuid_, converted lazily by the two getters below.
         */
        private Object version_;

        /**
         * <code>optional string version = 2;</code>
         */
        public boolean hasVersion() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * <code>optional string version = 2;</code>
         */
        public String getVersion() {
            // Caches the decoded text only when the bytes are valid UTF-8; otherwise it returns
            // the decoded text and keeps the original bytes.
            Object ref = version_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    version_ = s;
                }
                return s;
            }
        }

        /**
         * <code>optional string version = 2;</code>
         */
        public ByteString
        getVersionBytes() {
            // Converts a cached String back to bytes once and keeps the bytes for later
            // serialization.
            Object ref = version_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                version_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Wire number for ts, which is encoded with zigzag sint64 rather than plain int64.
         */
        public static final int TS_FIELD_NUMBER = 3;
        /**
         * Holds 0 both when unset and when explicitly set to 0; only hasTs tells the two cases
         * apart.
         */
        private long ts_;

        /**
         * <code>optional sint64 ts = 3;</code>
         */
        public boolean hasTs() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * <code>optional sint64 ts = 3;</code>
         */
        public long getTs() {
            // Returns 0 when the field is absent; check hasTs to tell absence from an explicit
            // zero.
            return ts_;
        }

        /**
         * Wire number for access_token, read under tag 34 and written with writeBytes(4, ...).
         */
        public static final int ACCESS_TOKEN_FIELD_NUMBER = 4;
        /**
         * Stored in the same String-or-ByteString form as the other text fields.
         */
        private Object accessToken_;

        /**
         * <code>optional string access_token = 4;</code>
         */
        public boolean hasAccessToken() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        /**
         * <code>optional string access_token = 4;</code>
         */
        public String getAccessToken() {
            // Decodes on demand; bytes that are not valid UTF-8 are kept as bytes, so the exact
            // original token bytes stay available through getAccessTokenBytes.
            Object ref = accessToken_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    accessToken_ = s;
                }
                return s;
            }
        }

        /**
         * <code>optional string access_token = 4;</code>
         */
        public ByteString
        getAccessTokenBytes() {
            // Replaces a String with its UTF-8 bytes so later size computation and writing reuse
            // them.
            Object ref = accessToken_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                accessToken_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Wire number for accesor_refer, read under tag 42.
         */
        public static final int ACCESOR_REFER_FIELD_NUMBER = 5;
        private Object accesorRefer_;

        /**
         * <code>optional string accesor_refer = 5;</code>
         */
        public boolean hasAccesorRefer() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        /**
         * <code>optional string accesor_refer = 5;</code>
         */
        public String getAccesorRefer() {
            // Caches the decoded string only when the bytes are valid UTF-8.
            Object ref = accesorRefer_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    accesorRefer_ = s;
                }
                return s;
            }
        }

        /**
         * <code>optional string accesor_refer = 5;</code>
         */
        public ByteString
        getAccesorReferBytes() {
            // Encodes once and caches the bytes used by writeTo.
            Object ref = accesorRefer_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                accesorRefer_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Wire number for accesor_address, read under tag 50.
         */
        public static final int ACCESOR_ADDRESS_FIELD_NUMBER = 6;
        private Object accesorAddress_;

        /**
         * <code>optional string accesor_address = 6;</code>
         */
        public boolean hasAccesorAddress() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        /**
         * <code>optional string accesor_address = 6;</code>
         */
        public String getAccesorAddress() {
            // Leaves invalid UTF-8 as raw bytes, while still returning a decoded String to the
            // caller.
            Object ref = accesorAddress_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    accesorAddress_ = s;
                }
                return s;
            }
        }

        /**
         * <code>optional string accesor_address = 6;</code>
         */
        public ByteString
        getAccesorAddressBytes() {
            // Caches the UTF-8 encoding so serialization does not repeat the conversion.
            Object ref = accesorAddress_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                accesorAddress_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Wire number for need_response, read under tag 56 as a varint boolean.
         */
        public static final int NEED_RESPONSE_FIELD_NUMBER = 7;
        /**
         * Defaults to true, not false, through initFields. A parsed frame without field 7
         * therefore reports true from getNeedResponse.
         */
        private boolean needResponse_;

        /**
         * <code>optional bool need_response = 7 [default = true];</code>
         */
        public boolean hasNeedResponse() {
            // This is the only way to tell an absent need_response from an explicit true, since
            // both read as true.
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        /**
         * <code>optional bool need_response = 7 [default = true];</code>
         */
        public boolean getNeedResponse() {
            return needResponse_;
        }

        public static final int RESPONSE_STATUS_FIELD_NUMBER = 8;
        /**
         * Holds only a known Status constant. Unknown wire numbers never reach this field; they go
         * to unknownFields instead.
         */
        private SaasFrame.Status responseStatus_;

        /**
         * <code>optional .SaasFrame.Status response_status = 8 [default = code_200];</code>
         */
        public boolean hasResponseStatus() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }

        /**
         * <code>optional .SaasFrame.Status response_status = 8 [default = code_200];</code>
         */
        public SaasFrame.Status getResponseStatus() {
            // Returns code_200 when the field is absent or when the wire carried an unrecognised
            // number.
            return responseStatus_;
        }

        public static final int RESPONSE_TEXT_FIELD_NUMBER = 9;
        /**
         * Kept as a String or a ByteString, like the other text fields.
         */
        private Object responseText_;

        /**
         * <code>optional string response_text = 9;</code>
         */
        public boolean hasResponseText() {
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }

        /**
         * <code>optional string response_text = 9;</code>
         */
        public String getResponseText() {
            // Decodes lazily, caching the String only for valid UTF-8.
            Object ref = responseText_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    responseText_ = s;
                }
                return s;
            }
        }

        /**
         * <code>optional string response_text = 9;</code>
         */
        public ByteString
        getResponseTextBytes() {
            // Caches the bytes that writeTo emits for field 9.
            Object ref = responseText_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                responseText_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int RESPONSE_TS_FIELD_NUMBER = 10;
        /**
         * Same lazy String-or-ByteString storage. Although it holds a timestamp, it is a text
         * field, unlike ts, which is numeric.
         */
        private Object responseTs_;

        /**
         * <code>optional string response_ts = 10;</code>
         */
        public boolean hasResponseTs() {
            return ((bitField0_ & 0x00000200) == 0x00000200);
        }

        /**
         * <code>optional string response_ts = 10;</code>
         */
        public String getResponseTs() {
            // Decodes the bytes; the String replaces them only when they are valid UTF-8.
            Object ref = responseTs_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    responseTs_ = s;
                }
                return s;
            }
        }

        /**
         * <code>optional string response_ts = 10;</code>
         */
        public ByteString
        getResponseTsBytes() {
            // Encodes once and stores the bytes for serialization.
            Object ref = responseTs_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                responseTs_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int CMD_FIELD_NUMBER = 11;
        /**
         * Never holds null, because initFields sets cmd_nil and the parser assigns only recognised
         * constants.
         */
        private SaasFrame.Cmd cmd_;

        /**
         * <code>optional .SaasFrame.Cmd cmd = 11 [default = cmd_nil];</code>
         */
        public boolean hasCmd() {
            return ((bitField0_ & 0x00000400) == 0x00000400);
        }

        /**
         * <code>optional .SaasFrame.Cmd cmd = 11 [default = cmd_nil];</code>
         */
        public SaasFrame.Cmd getCmd() {
            // Returns cmd_nil when the field is absent or its wire number was not recognised.
            return cmd_;
        }

        public static final int BODY_FIELD_NUMBER = 12;
        /**
         * Raw payload bytes with no text conversion. It starts as ByteString.EMPTY and is written
         * exactly as held.
         */
        private ByteString body_;

        /**
         * <code>optional bytes body = 12;</code>
         */
        public boolean hasBody() {
            return ((bitField0_ & 0x00000800) == 0x00000800);
        }

        /**
         * <code>optional bytes body = 12;</code>
         */
        public ByteString getBody() {
            // Returns the stored ByteString itself; an absent body reads as empty, so use hasBody
            // to tell absence from an empty payload.
            return body_;
        }

        public static final int DEVICE_FIELD_NUMBER = 13;
        /**
         * Defaults to the NULL constant, which is a real enum value with wire number 0, not a Java
         * null.
         */
        private SaasFrame.PackageDevice device_;

        /**
         * <code>optional .SaasFrame.PackageDevice device = 13 [default = NULL];</code>
         */
        public boolean hasDevice() {
            return ((bitField0_ & 0x00001000) == 0x00001000);
        }

        /**
         * <code>optional .SaasFrame.PackageDevice device = 13 [default = NULL];</code>
         */
        public SaasFrame.PackageDevice getDevice() {
            // Returns the NULL constant when no device was set or the wire number was unknown.
            return device_;
        }

        public static final int IP_FIELD_NUMBER = 14;
        /**
         * Text field stored in the same String-or-ByteString form as the others.
         */
        private Object ip_;

        /**
         * <code>optional string ip = 14;</code>
         */
        public boolean hasIp() {
            return ((bitField0_ & 0x00002000) == 0x00002000);
        }

        /**
         * <code>optional string ip = 14;</code>
         */
        public String getIp() {
            // Caches the decoded String only when the bytes are valid UTF-8.
            Object ref = ip_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    ip_ = s;
                }
                return s;
            }
        }

        /**
         * <code>optional string ip = 14;</code>
         */
        public ByteString
        getIpBytes() {
            // Caches the UTF-8 bytes that are written under field 14.
            Object ref = ip_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                ip_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Puts every field at its declared default. Both the parsing constructor and the default
         * instance depend on this, so that absent fields read as defaults and never as null.
         */
        private void initFields() {
            uuid_ = "";
            version_ = "";
            ts_ = 0L;
            accessToken_ = "";
            accesorRefer_ = "";
            accesorAddress_ = "";
            needResponse_ = true;
            responseStatus_ = com.pb.saas.SaasStub.SaasFrame.Status.code_200;
            responseText_ = "";
            responseTs_ = "";
            cmd_ = com.pb.saas.SaasStub.SaasFrame.Cmd.cmd_nil;
            body_ = ByteString.EMPTY;
            device_ = com.pb.saas.SaasStub.SaasFrame.PackageDevice.NULL;
            ip_ = "";
        }

        /**
         * Tri-state cache: -1 means not yet computed, 0 means false and 1 means true.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * With no required fields declared, the answer depends only on the extensions being
         * initialized. The result is cached after the first call.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            if (!extensionsAreInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes the present fields in ascending field-number order, then extensions, then unknown
         * fields. Only fields whose presence bit is set are emitted, so a field left at its
         * default is still written if it was set explicitly.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // The size is computed first so that memoizedSerializedSize is filled before any bytes
            // are written; its return value is not used here.
            getSerializedSize();
            // The writer emits extensions in number order, interleaved up to the limit passed to
            // writeUntil.
            GeneratedMessage.ExtendableMessage<SaasFrame>.ExtensionWriter extensionWriter = newExtensionWriter();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeBytes(1, getUuidBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(2, getVersionBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                // Zigzag-encodes ts to match the readSInt64 call in the parser; writing it as
                // plain int64 would break round trips for negative values.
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
                // Writes the enum's wire number, 1 to 3, not its declaration index.
                output.writeEnum(8, responseStatus_.getNumber());
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                output.writeBytes(9, getResponseTextBytes());
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                output.writeBytes(10, getResponseTsBytes());
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                // Emits the command's wire number, for example 1000, which takes two varint bytes
                // after the one-byte tag.
                output.writeEnum(11, cmd_.getNumber());
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                output.writeBytes(12, body_);
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                output.writeEnum(13, device_.getNumber());
            }
            if (((bitField0_ & 0x00002000) == 0x00002000)) {
                output.writeBytes(14, getIpBytes());
            }
            // 536870912 is 2^29, one above the largest field number protobuf allows, so every
            // extension present is written.
            extensionWriter.writeUntil(536870912, output);
            // Unknown fields go last, which keeps values such as unrecognised enum numbers in the
            // output.
            getUnknownFields().writeTo(output);
        }

        /**
         * Cached total byte count, -1 until getSerializedSize first runs.
         */
        private int memoizedSerializedSize = -1;

        /**
         * Sums the encoded size of each present field. For example, uuid "ab" costs 1 tag byte, 1
         * length byte and 2 data bytes, so 4. ts = -1 zigzags to 1 and costs 2. cmd 1000 costs 1
         * tag byte and 2 varint bytes, so 3. Extensions and unknown fields are added at the end.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeBytesSize(1, getUuidBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeBytesSize(2, getVersionBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeSInt64Size(3, ts_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeBytesSize(4, getAccessTokenBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeBytesSize(5, getAccesorReferBytes());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream
                        .computeBytesSize(6, getAccesorAddressBytes());
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream
                        .computeBoolSize(7, needResponse_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += CodedOutputStream
                        .computeEnumSize(8, responseStatus_.getNumber());
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                size += CodedOutputStream
                        .computeBytesSize(9, getResponseTextBytes());
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                size += CodedOutputStream
                        .computeBytesSize(10, getResponseTsBytes());
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                size += CodedOutputStream
                        .computeEnumSize(11, cmd_.getNumber());
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                size += CodedOutputStream
                        .computeBytesSize(12, body_);
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                size += CodedOutputStream
                        .computeEnumSize(13, device_.getNumber());
            }
            if (((bitField0_ & 0x00002000) == 0x00002000)) {
                size += CodedOutputStream
                        .computeBytesSize(14, getIpBytes());
            }
            size += extensionsSerializedSize();
            size += getUnknownFields().getSerializedSize();
            // Caching holds because no method of a built message changes any field's value; the
            // getters only switch between the String and ByteString forms of the same content.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Fixed serialization id for Java object serialization of this class.
         */
        private static final long serialVersionUID = 0L;

        /**
         * Java serialization is handed to the superclass's replacement object, so the message
         * travels in its protobuf byte form.
         */
        @Override
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Parses a complete frame from bytes; it throws InvalidProtocolBufferException on
         * malformed input or when isInitialized is false.
         */
        public static SaasFrame parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        /**
         * Same as above, but extensions found in the registry are parsed into typed extension
         * fields instead of unknown fields.
         */
        public static SaasFrame parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Byte-array variant; it reads the whole array as one message.
         */
        public static SaasFrame parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SaasFrame parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Reads the stream to its end as one message, so the stream must hold exactly one frame.
         */
        public static SaasFrame parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static SaasFrame parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then that many bytes. This allows several frames on one
         * stream; at end of stream it returns null rather than throwing.
         */
        public static SaasFrame parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        /**
         * Length-prefixed read that also resolves extensions through the given registry.
         */
        public static SaasFrame parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        /**
         * Reads from a CodedInputStream that the caller may keep using for data after this
         * message.
         */
        public static SaasFrame parseFrom(
                CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static SaasFrame parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Returns a fresh builder with all fields at their defaults and no presence bits set.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies only the prototype's present fields, extensions and unknown fields into a new
         * builder.
         */
        public static Builder newBuilder(SaasFrame prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * Gives a builder preloaded with this message's state; changing the builder leaves this
         * message untouched.
         */
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Used by the runtime when this message is nested in another builder, so changes notify
         * the parent through the BuilderParent.
         */
        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Protobuf type {@code SaasFrame}
         */
        public static final class Builder extends
                ExtendableBuilder<SaasFrame, Builder>
                implements com.pb.saas.SaasStub.SaasFrameOrBuilder {
            /**
             * Same descriptor as SaasFrame.getDescriptor, reached from the builder side.
             */
            public static final Descriptors.Descriptor
            getDescriptor() {
                return com.pb.saas.SaasStub.internal_static_SaasFrame_descriptor;
            }

            /**
             * Shares the message's reflection table, so reflective setters reach this builder's
             * set methods by name.
             */
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return com.pb.saas.SaasStub.internal_static_SaasFrame_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                SaasFrame.class, Builder.class);
            }

            // Construct using com.pb.saas.SaasStub.SaasFrame.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            /**
             * The parent is told of changes through onChanged, which every setter and clear method
             * calls.
             */
            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (SaasFrame.alwaysUseFieldBuilders) {
                }
            }

            /**
             * Sole way newBuilder creates builders, keeping both constructors private.
             */
            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets every field to its default and clears its presence bit. super.clear drops the
             * extensions and unknown fields. Note that need_response returns to true, not false.
             */
            public Builder clear() {
                super.clear();
                uuid_ = "";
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
                responseStatus_ = com.pb.saas.SaasStub.SaasFrame.Status.code_200;
                bitField0_ = (bitField0_ & ~0x00000080);
                responseText_ = "";
                bitField0_ = (bitField0_ & ~0x00000100);
                responseTs_ = "";
                bitField0_ = (bitField0_ & ~0x00000200);
                cmd_ = com.pb.saas.SaasStub.SaasFrame.Cmd.cmd_nil;
                bitField0_ = (bitField0_ & ~0x00000400);
                body_ = ByteString.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000800);
                device_ = com.pb.saas.SaasStub.SaasFrame.PackageDevice.NULL;
                bitField0_ = (bitField0_ & ~0x00001000);
                ip_ = "";
                bitField0_ = (bitField0_ & ~0x00002000);
                return this;
            }

            /**
             * Snapshots the current state with buildPartial and merges it into a new builder, so
             * the copy and the original evolve separately.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Descriptors.Descriptor
            getDescriptorForType() {
                return com.pb.saas.SaasStub.internal_static_SaasFrame_descriptor;
            }

            public SaasFrame getDefaultInstanceForType() {
                return SaasFrame.getDefaultInstance();
            }

            /**
             * Like buildPartial, but throws UninitializedMessageException when the extensions are
             * not initialized; the builder keeps its state either way.
             */
            public SaasFrame build() {
                SaasFrame result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies every value regardless of its presence bit, so unset fields carry their
             * defaults. It then copies each set bit one for one. The new message shares the
             * builder's String, ByteString and enum references, and the builder stays usable
             * afterwards.
             */
            public SaasFrame buildPartial() {
                SaasFrame result = new SaasFrame(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.uuid_ = uuid_;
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
                // The bitmask is assigned after all values, so the message's has methods match
                // exactly the bits the builder had.
                result.bitField0_ = to_bitField0_;
                // Notifies the superclass that a message was built from this builder.
                onBuilt();
                return result;
            }

            /**
             * A SaasFrame is merged field by field. Any other message type falls back to the
             * superclass's descriptor-driven merge.
             */
            public Builder mergeFrom(Message other) {
                if (other instanceof SaasFrame) {
                    return mergeFrom((SaasFrame) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Overwrites only the fields that are present in other and leaves the rest alone. For
             * example, a builder holding uuid "a" merged with a frame holding only ts 5 ends with
             * both uuid "a" and ts 5. Merging the default instance returns at once, since it has
             * nothing set.
             */
            public Builder mergeFrom(SaasFrame other) {
                if (other == SaasFrame.getDefaultInstance()) return this;
                if (other.hasUuid()) {
                    bitField0_ |= 0x00000001;
                    // Copies the raw String-or-ByteString object without decoding, so no UTF-8
                    // check happens during a merge.
                    uuid_ = other.uuid_;
                    onChanged();
                }
                if (other.hasVersion()) {
                    bitField0_ |= 0x00000002;
                    version_ = other.version_;
                    onChanged();
                }
                if (other.hasTs()) {
                    // Scalar, enum and bytes fields go through their setters, which set the bit
                    // and call onChanged.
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
                // Extensions and unknown fields are merged after the regular fields, so parsed
                // frames keep unrecognised data.
                this.mergeExtensionFields(other);
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            /**
             * Mirrors the message's check without caching, since the builder's state can change
             * between calls.
             */
            public final boolean isInitialized() {
                if (!extensionsAreInitialized()) {

                    return false;
                }

                return true;
            }

            /**
             * Parses into a separate message and then merges it. On a parse error, the unfinished
             * message attached by the parsing constructor is merged in the finally block before
             * the exception propagates, so the fields read before the failure are kept.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                SaasFrame parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (SaasFrame) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Builder-side presence bits, with the same layout as the message's, which
             * buildPartial copies into the result.
             */
            private int bitField0_;

            /**
             * Starts as the empty string, matching initFields, so a fresh builder reads the same
             * as the default instance.
             */
            private Object uuid_ = "";

            /**
             * <code>optional string uuid = 1;</code>
             */
            public boolean hasUuid() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * <code>optional string uuid = 1;</code>
             */
            public String getUuid() {
                // Unlike the message getter, this caches the decoded String even when the bytes
                // are not valid UTF-8. After that, getUuidBytes re-encodes the decoded text, and
                // malformed input comes back with replacement characters instead of the original
                // bytes.
                Object ref = uuid_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    uuid_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>optional string uuid = 1;</code>
             */
            public ByteString
            getUuidBytes() {
                // Converts and caches the UTF-8 bytes, the form that buildPartial passes on and
                // serialization reads.
                Object ref = uuid_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    uuid_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>optional string uuid = 1;</code>
             */
            public Builder setUuid(
                    String value) {
                // Null is rejected, so the field always holds a String or a ByteString.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                uuid_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional string uuid = 1;</code>
             */
            public Builder clearUuid() {
                bitField0_ = (bitField0_ & ~0x00000001);
                // Takes the value from the default instance, the empty string, and clears the
                // presence bit, so hasUuid becomes false.
                uuid_ = getDefaultInstance().getUuid();
                onChanged();
                return this;
            }

            /**
             * <code>optional string uuid = 1;</code>
             */
            public Builder setUuidBytes(
                    ByteString value) {
                // Stores the bytes without a UTF-8 check; validation is deferred until a String
                // getter decodes them.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                uuid_ = value;
                onChanged();
                return this;
            }

            private Object version_ = "";

            /**
             * <code>optional string version = 2;</code>
             */
            public boolean hasVersion() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            /**
             * <code>optional string version = 2;</code>
             */
            public String getVersion() {
                // Decodes and caches unconditionally, as the builder's uuid getter does.
                Object ref = version_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    version_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>optional string version = 2;</code>
             */
            public ByteString
            getVersionBytes() {
                Object ref = version_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    version_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>optional string version = 2;</code>
             */
            public Builder setVersion(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                version_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional string version = 2;</code>
             */
            public Builder clearVersion() {
                bitField0_ = (bitField0_ & ~0x00000002);
                // Restores the default instance's empty version and clears bit 0x2.
                version_ = getDefaultInstance().getVersion();
                onChanged();
                return this;
            }

            /**
             * <code>optional string version = 2;</code>
             */
            public Builder setVersionBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                version_ = value;
                onChanged();
                return this;
            }

            /**
             * The primitive default 0 matches the ts default used elsewhere.
             */
            private long ts_;

            /**
             * <code>optional sint64 ts = 3;</code>
             */
            public boolean hasTs() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            /**
             * <code>optional sint64 ts = 3;</code>
             */
            public long getTs() {
                return ts_;
            }

            /**
             * <code>optional sint64 ts = 3;</code>
             */
            public Builder setTs(long value) {
                // Sets the bit even for 0, so an explicit zero is written to the wire, while a
                // cleared ts is not.
                bitField0_ |= 0x00000004;
                ts_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional sint64 ts = 3;</code>
             */
            public Builder clearTs() {
                // Clears bit 0x4 and resets to 0; the value then reads 0 but hasTs returns false.
                bitField0_ = (bitField0_ & ~0x00000004);
                ts_ = 0L;
                onChanged();
                return this;
            }

            private Object accessToken_ = "";

            /**
             * <code>optional string access_token = 4;</code>
             */
            public boolean hasAccessToken() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            /**
             * <code>optional string access_token = 4;</code>
             */
            public String getAccessToken() {
                // Decodes and caches the token text regardless of UTF-8 validity.
                Object ref = accessToken_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    accessToken_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>optional string access_token = 4;</code>
             */
            public ByteString
            getAccessTokenBytes() {
                Object ref = accessToken_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    accessToken_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>optional string access_token = 4;</code>
             */
            public Builder setAccessToken(
                    String value) {
                // Null is rejected before the presence bit changes, so a failed call leaves the
                // builder as it was.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                accessToken_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional string access_token = 4;</code>
             */
            public Builder clearAccessToken() {
                bitField0_ = (bitField0_ & ~0x00000008);
                // Resets to the default instance's empty token and clears the bit.
                accessToken_ = getDefaultInstance().getAccessToken();
                onChanged();
                return this;
            }

            /**
             * <code>optional string access_token = 4;</code>
             */
            public Builder setAccessTokenBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                accessToken_ = value;
                onChanged();
                return this;
            }

            private Object accesorRefer_ = "";

            /**
             * <code>optional string accesor_refer = 5;</code>
             */
            public boolean hasAccesorRefer() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            /**
             * <code>optional string accesor_refer = 5;</code>
             */
            public String getAccesorRefer() {
                // Caches the decoded text unconditionally, as the other builder string getters do.
                Object ref = accesorRefer_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    accesorRefer_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>optional string accesor_refer = 5;</code>
             */
            public ByteString
            getAccesorReferBytes() {
                Object ref = accesorRefer_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    accesorRefer_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>optional string accesor_refer = 5;</code>
             */
            public Builder setAccesorRefer(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                accesorRefer_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional string accesor_refer = 5;</code>
             */
            public Builder clearAccesorRefer() {
                bitField0_ = (bitField0_ & ~0x00000010);
                // Restores the empty default and clears bit 0x10.
                accesorRefer_ = getDefaultInstance().getAccesorRefer();
                onChanged();
                return this;
            }

            /**
             * <code>optional string accesor_refer = 5;</code>
             */
            public Builder setAccesorReferBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                accesorRefer_ = value;
                onChanged();
                return this;
            }

            private Object accesorAddress_ = "";

            /**
             * <code>optional string accesor_address = 6;</code>
             */
            public boolean hasAccesorAddress() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }

            /**
             * <code>optional string accesor_address = 6;</code>
             */
            public String getAccesorAddress() {
                // Decodes and caches the text whatever the byte content.
                Object ref = accesorAddress_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    accesorAddress_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>optional string accesor_address = 6;</code>
             */
            public ByteString
            getAccesorAddressBytes() {
                Object ref = accesorAddress_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    accesorAddress_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>optional string accesor_address = 6;</code>
             */
            public Builder setAccesorAddress(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000020;
                accesorAddress_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional string accesor_address = 6;</code>
             */
            public Builder clearAccesorAddress() {
                bitField0_ = (bitField0_ & ~0x00000020);
                // Restores the empty default and clears bit 0x20.
                accesorAddress_ = getDefaultInstance().getAccesorAddress();
                onChanged();
                return this;
            }

            /**
             * <code>optional string accesor_address = 6;</code>
             */
            public Builder setAccesorAddressBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000020;
                accesorAddress_ = value;
                onChanged();
                return this;
            }

            /**
             * Starts as true to match the field's declared default, unlike Java's false default
             * for booleans.
             */
            private boolean needResponse_ = true;

            /**
             * <code>optional bool need_response = 7 [default = true];</code>
             */
            public boolean hasNeedResponse() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }

            /**
             * <code>optional bool need_response = 7 [default = true];</code>
             */
            public boolean getNeedResponse() {
                return needResponse_;
            }

            /**
             * <code>optional bool need_response = 7 [default = true];</code>
             */
            public Builder setNeedResponse(boolean value) {
                // Sets the bit for both true and false. An explicit true is therefore still
                // written, even though it equals the default.
                bitField0_ |= 0x00000040;
                needResponse_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional bool need_response = 7 [default = true];</code>
             */
            public Builder clearNeedResponse() {
                bitField0_ = (bitField0_ & ~0x00000040);
                // Clearing restores true, not false, and drops the bit so the field is omitted on
                // the wire.
                needResponse_ = true;
                onChanged();
                return this;
            }

            /**
             * Starts at code_200, the declared default, which matches the default instance.
             */
            private SaasFrame.Status responseStatus_ = com.pb.saas.SaasStub.SaasFrame.Status.code_200;

            /**
             * <code>optional .SaasFrame.Status response_status = 8 [default = code_200];</code>
             */
            public boolean hasResponseStatus() {
                return ((bitField0_ & 0x00000080) == 0x00000080);
            }

            /**
             * <code>optional .SaasFrame.Status response_status = 8 [default = code_200];</code>
             */
            public SaasFrame.Status getResponseStatus() {
                return responseStatus_;
            }

            /**
             * <code>optional .SaasFrame.Status response_status = 8 [default = code_200];</code>
             */
            public Builder setResponseStatus(SaasFrame.Status value) {
                // Null is rejected, so buildPartial and writeTo can call getNumber on the field
                // without a check.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000080;
                responseStatus_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional .SaasFrame.Status response_status = 8 [default = code_200];</code>
             */
            public Builder clearResponseStatus() {
                bitField0_ = (bitField0_ & ~0x00000080);
                // Restores code_200 and clears bit 0x80, so the field is omitted when written.
                responseStatus_ = com.pb.saas.SaasStub.SaasFrame.Status.code_200;
                onChanged();
                return this;
            }

            private Object responseText_ = "";

            /**
             * <code>optional string response_text = 9;</code>
             */
            public boolean hasResponseText() {
                return ((bitField0_ & 0x00000100) == 0x00000100);
            }

            /**
             * <code>optional string response_text = 9;</code>
             */
            public String getResponseText() {
                Object ref = responseText_;
                if (!(ref instanceof String)) {
                    // Caches the decoded response text unconditionally.
                    String s = ((ByteString) ref).toStringUtf8();
                    responseText_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>optional string response_text = 9;</code>
             */
            public ByteString
            getResponseTextBytes() {
                Object ref = responseText_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    responseText_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>optional string response_text = 9;</code>
             */
            public Builder setResponseText(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000100;
                responseText_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional string response_text = 9;</code>
             */
            public Builder clearResponseText() {
                bitField0_ = (bitField0_ & ~0x00000100);
                // Restores the empty default and clears bit 0x100.
                responseText_ = getDefaultInstance().getResponseText();
                onChanged();
                return this;
            }

            /**
             * <code>optional string response_text = 9;</code>
             */
            public Builder setResponseTextBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000100;
                responseText_ = value;
                onChanged();
                return this;
            }

            private Object responseTs_ = "";

            /**
             * <code>optional string response_ts = 10;</code>
             */
            public boolean hasResponseTs() {
                return ((bitField0_ & 0x00000200) == 0x00000200);
            }

            /**
             * <code>optional string response_ts = 10;</code>
             */
            public String getResponseTs() {
                Object ref = responseTs_;
                if (!(ref instanceof String)) {
                    // Decodes and caches the text form of the response timestamp.
                    String s = ((ByteString) ref).toStringUtf8();
                    responseTs_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>optional string response_ts = 10;</code>
             */
            public ByteString
            getResponseTsBytes() {
                Object ref = responseTs_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    responseTs_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>optional string response_ts = 10;</code>
             */
            public Builder setResponseTs(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000200;
                responseTs_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional string response_ts = 10;</code>
             */
            public Builder clearResponseTs() {
                bitField0_ = (bitField0_ & ~0x00000200);
                // Restores the empty default and clears bit 0x200.
                responseTs_ = getDefaultInstance().getResponseTs();
                onChanged();
                return this;
            }

            /**
             * <code>optional string response_ts = 10;</code>
             */
            public Builder setResponseTsBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000200;
                responseTs_ = value;
                onChanged();
                return this;
            }

            /**
             * Starts at cmd_nil, wire number 0, matching initFields.
             */
            private SaasFrame.Cmd cmd_ = com.pb.saas.SaasStub.SaasFrame.Cmd.cmd_nil;

            /**
             * <code>optional .SaasFrame.Cmd cmd = 11 [default = cmd_nil];</code>
             */
            public boolean hasCmd() {
                return ((bitField0_ & 0x00000400) == 0x00000400);
            }

            /**
             * <code>optional .SaasFrame.Cmd cmd = 11 [default = cmd_nil];</code>
             */
            public SaasFrame.Cmd getCmd() {
                return cmd_;
            }

            /**
             * <code>optional .SaasFrame.Cmd cmd = 11 [default = cmd_nil];</code>
             */
            public Builder setCmd(SaasFrame.Cmd value) {
                // Null is rejected, so cmd_.getNumber in writeTo never meets null. Only the seven
                // Cmd constants can be stored.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000400;
                cmd_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional .SaasFrame.Cmd cmd = 11 [default = cmd_nil];</code>
             */
            public Builder clearCmd() {
                bitField0_ = (bitField0_ & ~0x00000400);
                // Returns to cmd_nil and clears bit 0x400.
                cmd_ = com.pb.saas.SaasStub.SaasFrame.Cmd.cmd_nil;
                onChanged();
                return this;
            }

            /**
             * ByteString.EMPTY is the default, so getBody never returns null.
             */
            private ByteString body_ = ByteString.EMPTY;

            /**
             * <code>optional bytes body = 12;</code>
             */
            public boolean hasBody() {
                return ((bitField0_ & 0x00000800) == 0x00000800);
            }

            /**
             * <code>optional bytes body = 12;</code>
             */
            public ByteString getBody() {
                return body_;
            }

            /**
             * <code>optional bytes body = 12;</code>
             */
            public Builder setBody(ByteString value) {
                // Stores the given ByteString as is; the body bytes are never decoded as text.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000800;
                body_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional bytes body = 12;</code>
             */
            public Builder clearBody() {
                bitField0_ = (bitField0_ & ~0x00000800);
                // Takes the default instance's empty body and clears bit 0x800.
                body_ = getDefaultInstance().getBody();
                onChanged();
                return this;
            }

            /**
             * Starts at the NULL device constant, wire number 0.
             */
            private SaasFrame.PackageDevice device_ = com.pb.saas.SaasStub.SaasFrame.PackageDevice.NULL;

            /**
             * <code>optional .SaasFrame.PackageDevice device = 13 [default = NULL];</code>
             */
            public boolean hasDevice() {
                return ((bitField0_ & 0x00001000) == 0x00001000);
            }

            /**
             * <code>optional .SaasFrame.PackageDevice device = 13 [default = NULL];</code>
             */
            public SaasFrame.PackageDevice getDevice() {
                return device_;
            }

            /**
             * <code>optional .SaasFrame.PackageDevice device = 13 [default = NULL];</code>
             */
            public Builder setDevice(SaasFrame.PackageDevice value) {
                // Rejects a Java null. The NULL constant is still a valid value and sets the
                // presence bit.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00001000;
                device_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional .SaasFrame.PackageDevice device = 13 [default = NULL];</code>
             */
            public Builder clearDevice() {
                bitField0_ = (bitField0_ & ~0x00001000);
                // Restores the NULL constant and clears bit 0x1000.
                device_ = com.pb.saas.SaasStub.SaasFrame.PackageDevice.NULL;
                onChanged();
                return this;
            }

            private Object ip_ = "";

            /**
             * <code>optional string ip = 14;</code>
             */
            public boolean hasIp() {
                return ((bitField0_ & 0x00002000) == 0x00002000);
            }

            /**
             * <code>optional string ip = 14;</code>
             */
            public String getIp() {
                Object ref = ip_;
                if (!(ref instanceof String)) {
                    // Decodes and caches the ip text unconditionally.
                    String s = ((ByteString) ref).toStringUtf8();
                    ip_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>optional string ip = 14;</code>
             */
            public ByteString
            getIpBytes() {
                Object ref = ip_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    ip_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>optional string ip = 14;</code>
             */
            public Builder setIp(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00002000;
                ip_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional string ip = 14;</code>
             */
            public Builder clearIp() {
                bitField0_ = (bitField0_ & ~0x00002000);
                // Restores the empty default and clears bit 0x2000.
                ip_ = getDefaultInstance().getIp();
                onChanged();
                return this;
            }

            /**
             * <code>optional string ip = 14;</code>
             */
            public Builder setIpBytes(
                    ByteString value) {
                // Stores the raw bytes without a UTF-8 check, like the other Bytes setters.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00002000;
                ip_ = value;
                onChanged();
                return this;
            }

            // @@protoc_insertion_point(builder_scope:SaasFrame)
        }


        // @@protoc_insertion_point(class_scope:SaasFrame)
    }

    /**
     * Both fields stay null until the assigner in the static block runs. Every getDescriptor and
     * internalGetFieldAccessorTable call reads them.
     */
    private static Descriptors.Descriptor
            internal_static_SaasFrame_descriptor;
    private static
    GeneratedMessage.FieldAccessorTable
            internal_static_SaasFrame_fieldAccessorTable;

    /**
     * Returns the file-level descriptor, from which the message and enum descriptors are taken by
     * position.
     */
    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }

    private static Descriptors.FileDescriptor
            descriptor;

    static {
        // Serialized descriptor of the schema, split into string literals. The runtime
        // concatenates and parses it, so the field and enum declarations above must match it in
        // number and order.
        String[] descriptorData = {
                "\n\017SaasFrame.proto\"\277\005\n\tSaasFrame\022\014\n\004uui" +
                        "d\030\001 \001(\t\022\017\n\007version\030\002 \001(\t\022\n\n\002ts\030\003 \001(\022\022\024\n" +
                        "\014access_token\030\004 \001(\t\022\025\n\raccesor_refer\030\005 " +
                        "\001(\t\022\027\n\017accesor_address\030\006 \001(\t\022\033\n\rneed_res" +
                        "ponse\030\007 \001(\010:\004true\0224\n\017response_status\030\010 \001" +
                        "(\0162\021.SaasFrame.Status:\010code_200\022\025\n\rresp" +
                        "onse_text\030\t \001(\t\022\023\n\013response_ts\030\n \001(\t\022$\n" +
                        "\003cmd\030\013 \001(\0162\016.SaasFrame.Cmd:\007cmd_nil\022\014\n\004b" +
                        "ody\030\014 \001(\f\022.\n\006device\030\r \001(\0162\030.SaasFrame.Pa" +
                        "ckageDevice:\004NULL\022\n\n\002ip\030\016 \001(\t\"2\n\006Status" +
                        "\022\014\n\010code_200\020\001\022\014\n\010code_404\020\002\022\014\n\010code_500\020",
                "\003\"\\\n\rPackageDevice\022\010\n\004NULL\020\000\022\007\n\003WEB\020\001\022\006\n" +
                        "\002PC\020\002\022\016\n\nMOBILE_IOS\020\003\022\022\n\016MOBILE_ANDROID\020\004" +
                        "\022\014\n\010MINI_WEB\020\005\"\265\001\n\003Cmd\022\013\n\007cmd_nil\020\000\022\026\n\021c" +
                        "md_add_visit_log\020\350\007\022\030\n\023cmd_fetch_code_l" +
                        "ist\020\351\007\022\033\n\026cmd_fetch_bank_account\020\352\007\022\032\n\025cm" +
                        "d_edit_bank_account\020\353\007\022\032\n\025cmd_fetch_stor" +
                        "e_visit\020\354\007\022\032\n\025cmd_fetch_visit_uvkey\020\355\007*\010" +
                        "\010d\020\200\200\200\200\002B\027\n\013com.pb.saasB\010SaasStub"};
        // The runtime calls back into this assigner once the file descriptor is built, which lets
        // the static fields be filled in.
        Descriptors.FileDescriptor.
                InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.
                        InternalDescriptorAssigner() {
                    public ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        // root must be stored first, because the next statement reaches it through
                        // getDescriptor.
                        descriptor = root;
                        // SaasFrame is the only message type in the file, hence position 0.
                        internal_static_SaasFrame_descriptor =
                                getDescriptor().getMessageTypes().get(0);
                        // The names are matched by reflection against the get, set, has and clear
                        // methods, in field-number order. A renamed accessor would break
                        // reflective access to that field.
                        internal_static_SaasFrame_fieldAccessorTable = new
                                GeneratedMessage.FieldAccessorTable(
                                internal_static_SaasFrame_descriptor,
                                new String[]{"Uuid", "Version", "Ts", "AccessToken", "AccesorRefer", "AccesorAddre" +
                                        "ss", "NeedResponse", "ResponseStatus", "ResponseText", "ResponseTs", "C" +
                                        "md", "Body", "Device", "Ip",});
                        // Returning null means there are no extensions to register for this file.
                        return null;
                    }
                };
        // The empty array means the schema imports no other files; this call triggers the assigner
        // above.
        Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[]{
                        }, assigner);
    }

    // @@protoc_insertion_point(outer_class_scope)
}
