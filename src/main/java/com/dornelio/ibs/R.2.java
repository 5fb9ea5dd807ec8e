package com.dornelio.ibs;

public final class R {

    public static final class string {

        public static final int hint_validate_message = 0x7f0d00fd;

        public static final int homepage = 0x7f0d00fe;

        public static final int huxin = 0x7f0d00ff;

        public static final int im_address = 0x7f0d0100;

        public static final int im_file_address = 0x7f0d0101;

        public static final int im_login_address = 0x7f0d0102;

        public static final int im_server_address = 0x7f0d0103;

        public static final int img_desc = 0x7f0d0104;

        public static final int institution_action = 0x7f0d0105;

        public static final int institution_event_detail = 0x7f0d0106;

        public static final int institution_events = 0x7f0d0107;

        public static final int institution_find_persons = 0x7f0d0108;

        public static final int institution_group = 0x7f0d0109;

        public static final int institution_group_name = 0x7f0d010a;

        public static final int institution_groups = 0x7f0d010b;

        public static final int institution_join_group_address = 0x7f0d010c;

        public static final int institution_members = 0x7f0d010d;

        public static final int institution_message = 0x7f0d010e;

        public static final int institution_news = 0x7f0d010f;

        public static final int institution_news_detail = 0x7f0d0110;

        public static final int institution_root_url = 0x7f0d0111;

        public static final int institution_share = 0x7f0d0112;

        public static final int institution_special_service = 0x7f0d0113;

        public static final int intent_area = 0x7f0d0114;

        public static final int intent_no_pay = 0x7f0d0115;

        public static final int intent_pay = 0x7f0d0116;

        public static final int intent_time = 0x7f0d0117;

        public static final int intention_area = 0x7f0d0118;

        public static final int intention_pay = 0x7f0d0119;

        public static final int invite_code_url = 0x7f0d011a;

        public static final int join_corp = 0x7f0d011b;

        public static final int join_corp_base_url = 0x7f0d011c;

        public static final int joint_root_url = 0x7f0d011d;

        public static final int joni_institution_group = 0x7f0d011e;

        public static final int last_time_test = 0x7f0d011f;

        public static final int latitude = 0x7f0d0120;

        public static final int len_limit_format_diary_content = 0x7f0d0121;

        public static final int load_failed = 0x7f0d0122;

        public static final int location = 0x7f0d0123;

        public static final int location_request = 0x7f0d0124;

        public static final int login = 0x7f0d0125;

        public static final int login_add_solvinia = 0x7f0d0126;

        public static final int login_conflictNotification = 0x7f0d0127;

        public static final int login_find_back_psw = 0x7f0d0128;

        public static final int login_immediately = 0x7f0d0129;

        public static final int login_psw_hint = 0x7f0d012a;

        public static final int login_tel_hint = 0x7f0d012b;

        public static final int login_title = 0x7f0d012c;

        public static final int login_verify_address = 0x7f0d012d;

        public static final int longitude = 0x7f0d012e;

        public static final int mark = 0x7f0d012f;

        public static final int mark_as_read = 0x7f0d0130;

        public static final int market_info = 0x7f0d0131;

        public static final int market_info_detail = 0x7f0d0132;

        public static final int market_order = 0x7f0d0133;

        public static final int market_product = 0x7f0d0134;

        public static final int market_product_detail = 0x7f0d0135;

        public static final int market_search = 0x7f0d0136;

        public static final int market_service_base_url = 0x7f0d0137;

        public static final int market_service_project = 0x7f0d0138;

        public static final int market_shop = 0x7f0d0139;

        public static final int market_shop_detail_title = 0x7f0d013a;

        public static final int market_subscribe = 0x7f0d013b;

        public static final int market_subscribe_corp_hint = 0x7f0d013c;

        public static final int market_subscribe_hint = 0x7f0d013d;

        public static final int market_subscribe_register = 0x7f0d013e;

        public static final int market_subscribe_submit = 0x7f0d013f;

        public static final int market_subscribe_user_corp = 0x7f0d0140;

        public static final int market_subscribe_user_name = 0x7f0d0141;

        public static final int market_subscribe_user_phone = 0x7f0d0142;

        public static final int memo = 0x7f0d0143;

        public static final int merchant_base_url = 0x7f0d0144;

        public static final int message_corp_member_enter = 0x7f0d0145;

        public static final int message_corp_member_exit = 0x7f0d0146;

        public static final int message_file = 0x7f0d0147;

        public static final int message_image = 0x7f0d0148;

        public static final int message_member_enter = 0x7f0d0149;

        public static final int message_member_exit = 0x7f0d014a;

        public static final int message_video = 0x7f0d014b;

        public static final int message_voice = 0x7f0d014c;

        public static final int modify_pwd = 0x7f0d014d;

        public static final int msg_camera_framework_bug = 0x7f0d014e;

        public static final int msg_default_status = 0x7f0d014f;

        public static final int multiface_crop_help = 0x7f0d0150;

        public static final int must_input_hint = 0x7f0d0151;

        public static final int must_input_item = 0x7f0d0152;

        public static final int my_event = 0x7f0d0153;

        public static final int my_order = 0x7f0d0154;

        public static final int my_wallet = 0x7f0d0155;

        public static final int my_welfare = 0x7f0d0156;

        public static final int name_default_format = 0x7f0d0157;

        public static final int name_test = 0x7f0d0158;

        public static final int network_error_try_later = 0x7f0d0159;

        public static final int new_friend = 0x7f0d015a;

        public static final int new_group = 0x7f0d015b;

        public static final int new_message_tip = 0x7f0d015c;

        public static final int next = 0x7f0d015d;

        public static final int no_handler_for_this_type_of_file = 0x7f0d015e;

        public static final int no_record = 0x7f0d015f;

        public static final int no_sdcard = 0x7f0d0160;

        public static final int not_agree = 0x7f0d0161;

        public static final int not_null_diary_content = 0x7f0d0162;

        public static final int not_null_diary_title = 0x7f0d0163;

        public static final int notice_source = 0x7f0d0164;

        public static final int num_test = 0x7f0d0165;

        public static final int oa_apply_search_hint = 0x7f0d0166;

        public static final int oa_approve_no_data = 0x7f0d0167;

        public static final int oa_approve_order = 0x7f0d0168;

        public static final int oa_approve_order_by_new = 0x7f0d0169;

        public static final int oa_approve_order_by_old = 0x7f0d016a;

        public static final int oa_approve_search_abstract = 0x7f0d016b;

        public static final int oa_approve_search_form = 0x7f0d016c;

        public static final int oa_approve_search_hint = 0x7f0d016d;

        public static final int oa_approve_search_more = 0x7f0d016e;

        public static final int oa_approve_search_no_result = 0x7f0d016f;

        public static final int oa_approve_search_proposer = 0x7f0d0170;

        public static final int oa_my_apply = 0x7f0d0171;

        public static final int oa_my_approve = 0x7f0d0172;

        public static final int oa_upload_file_url = 0x7f0d0173;

        public static final int oauth_web_base_url = 0x7f0d0174;

        public static final int office = 0x7f0d0175;

        public static final int on_loading = 0x7f0d0176;

        public static final int opark_base_url = 0x7f0d0177;

        public static final int open_saas = 0x7f0d0178;

        public static final int open_saas_store = 0x7f0d0179;

        public static final int order_deal = 0x7f0d017a;

        public static final int order_num = 0x7f0d017b;

        public static final int order_payment_url = 0x7f0d017c;

        public static final int order_state = 0x7f0d017d;

        public static final int order_tip = 0x7f0d017e;

        public static final int park_create_corp_hint = 0x7f0d017f;

        public static final int park_join_corp = 0x7f0d0180;

        public static final int park_market_num = 0x7f0d0181;

        public static final int park_modify_pwd_cur = 0x7f0d0182;

        public static final int park_modify_pwd_new = 0x7f0d0183;

        public static final int park_modify_pwd_new_again = 0x7f0d0184;

        public static final int park_real_name_hint = 0x7f0d0185;

        public static final int park_tab_mine = 0x7f0d0186;

        public static final int password_dif = 0x7f0d0187;

        public static final int password_empty = 0x7f0d0188;

        public static final int password_illegal = 0x7f0d0189;

        public static final int pb_mall = 0x7f0d018a;

        public static final int pb_service = 0x7f0d018b;

        public static final int person_detail_address = 0x7f0d018c;

        public static final int person_detail_base_info = 0x7f0d018d;

        public static final int person_detail_business_info = 0x7f0d018e;

        public static final int person_detail_corp_address = 0x7f0d018f;

        public static final int person_detail_corp_introduce = 0x7f0d0190;

        public static final int person_detail_corp_name = 0x7f0d0191;

        public static final int person_detail_hobby = 0x7f0d0192;

        public static final int person_detail_industry = 0x7f0d0193;

        public static final int person_detail_job = 0x7f0d0194;

        public static final int person_detail_mail = 0x7f0d0195;

        public static final int person_detail_self = 0x7f0d0196;

        public static final int person_detail_url = 0x7f0d0197;

        public static final int person_name_empty = 0x7f0d0198;

        public static final int person_name_illegal = 0x7f0d0199;

        public static final int person_register_btn_text = 0x7f0d019a;

        public static final int person_register_invite_code = 0x7f0d019b;

        public static final int person_register_title = 0x7f0d019c;

        public static final int personal_info = 0x7f0d019d;

        public static final int personal_register_url = 0x7f0d019e;

        public static final int phone_number = 0x7f0d019f;

        public static final int phone_number_empty = 0x7f0d01a0;

        public static final int phone_test = 0x7f0d01a1;

        public static final int phone_wrong = 0x7f0d01a2;

        public static final int photo_album = 0x7f0d01a3;

        public static final int photo_error = 0x7f0d01a4;

        public static final int photo_from_camera = 0x7f0d01a5;

        public static final int photo_from_pick = 0x7f0d01a6;

        public static final int pick_workers = 0x7f0d01a7;

        public static final int positive = 0x7f0d01a8;

        public static final int press_to_talk = 0x7f0d01a9;

        public static final int preview = 0x7f0d01aa;

        public static final int privilege_service = 0x7f0d01ab;

        public static final int privilge_service_detail = 0x7f0d01ac;

        public static final int progress_detail = 0x7f0d01ad;

        public static final int pull_to_refresh_footer_pull_label = 0x7f0d01ae;

        public static final int pull_to_refresh_footer_refreshing_label = 0x7f0d01af;

        public static final int pull_to_refresh_footer_release_label = 0x7f0d01b0;

        public static final int pull_to_refresh_from_bottom_pull_label = 0x7f0d01b1;

        public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f0d01b2;

        public static final int pull_to_refresh_from_bottom_release_label = 0x7f0d01b3;

        public static final int pull_to_refresh_more_label = 0x7f0d01b4;

        public static final int pull_to_refresh_pull_label = 0x7f0d01b5;

        public static final int pull_to_refresh_refreshing_label = 0x7f0d01b6;

        public static final int pull_to_refresh_release_label = 0x7f0d01b7;

        public static final int pull_to_refresh_tap_label = 0x7f0d01b8;

        public static final int punch_in = 0x7f0d01b9;

        public static final int punch_out = 0x7f0d01ba;

        public static final int punch_record = 0x7f0d01bb;

        public static final int push_to_audio_error = 0x7f0d01bc;

        public static final int quit = 0x7f0d01bd;

        public static final int real_name = 0x7f0d01be;

        public static final int receiver_account_hint = 0x7f0d01bf;

        public static final int receiver_address = 0x7f0d01c0;

        public static final int receiver_address_hint = 0x7f0d01c1;

        public static final int receiver_info = 0x7f0d01c2;

        public static final int receiver_name_hint = 0x7f0d01c3;

        public static final int recently_chat = 0x7f0d01c4;

        public static final int record_time_low = 0x7f0d01c5;

        public static final int refresh_unread_count_url = 0x7f0d01c6;

        public static final int refuse = 0x7f0d01c7;

        public static final int register = 0x7f0d01c8;

        public static final int register_fail = 0x7f0d01c9;

        public static final int register_suc = 0x7f0d01ca;

        public static final int reject = 0x7f0d01cb;

        public static final int reject_friend_req = 0x7f0d01cc;

        public static final int reject_friend_req_desc = 0x7f0d01cd;

        public static final int rejected = 0x7f0d01ce;

        public static final int release = 0x7f0d01cf;

        public static final int release_dynamic = 0x7f0d01d0;

        public static final int release_hint = 0x7f0d01d1;

        public static final int remark = 0x7f0d01d2;

        public static final int remark_hint = 0x7f0d01d3;

        public static final int rental_intent = 0x7f0d01d4;

        public static final int rental_request = 0x7f0d01d5;

        public static final int rental_time = 0x7f0d01d6;

        public static final int rental_time_unit = 0x7f0d01d7;

        public static final int rental_unit = 0x7f0d01d8;

        public static final int rental_unit_test = 0x7f0d01d9;

        public static final int reply = 0x7f0d01da;

        public static final int return_back = 0x7f0d01db;

        public static final int roster_group = 0x7f0d01dc;

        public static final int roster_request_handle = 0x7f0d01dd;

        public static final int runningFaceDetection = 0x7f0d01de;

        public static final int sale_stage = 0x7f0d01df;

        public static final int save = 0x7f0d01e0;

        public static final int savingImage = 0x7f0d01e1;

        public static final int scan_code_punch = 0x7f0d01e2;

        public static final int scan_code_punch_address = 0x7f0d01e3;

        public static final int search = 0x7f0d01e4;

        public static final int search_friends = 0x7f0d01e5;

        public static final int search_friends_url = 0x7f0d01e6;

        public static final int search_workers = 0x7f0d01e7;

        public static final int select_birthday = 0x7f0d01e8;

        public static final int select_loacl_img = 0x7f0d01e9;

        public static final int send = 0x7f0d01ea;

        public static final int send_pic = 0x7f0d01eb;

        public static final int send_pic_camera = 0x7f0d01ec;

        public static final int send_pic_gallery = 0x7f0d01ed;

        public static final int server_error_try_later = 0x7f0d01ee;

        public static final int service = 0x7f0d01ef;

        public static final int service_description = 0x7f0d01f0;

        public static final int service_order = 0x7f0d01f1;

        public static final int service_root_url = 0x7f0d01f2;

        public static final int setting = 0x7f0d01f3;

        public static final int share_house = 0x7f0d01f4;

        public static final int share_mall_product = 0x7f0d01f5;

        public static final int share_mall_store = 0x7f0d01f6;

        public static final int share_service_product = 0x7f0d01f7;

        public static final int share_service_store = 0x7f0d01f8;

        public static final int signing = 0x7f0d01f9;

        public static final int size_unknown = 0x7f0d01fa;

        public static final int social = 0x7f0d01fb;

        public static final int sshy = 0x7f0d01fc;

        public static final int stage_test = 0x7f0d01fd;

        public static final int start_app = 0x7f0d01fe;

        public static final int start_group_chat = 0x7f0d01ff;

        public static final int string_download_fail = 0x7f0d0200;

        public static final int sub_order_count = 0x7f0d0201;

        public static final int sub_order_price = 0x7f0d0202;

        public static final int sub_order_state = 0x7f0d0203;

        public static final int sub_order_time = 0x7f0d0204;

        public static final int submit = 0x7f0d0205;

        public static final int submit_my_order = 0x7f0d0206;

        public static final int sumit = 0x7f0d0207;

        public static final int syn_corps_base_url = 0x7f0d0208;

        public static final int take_photo = 0x7f0d0209;

        public static final int take_photo_to_share = 0x7f0d020a;

        public static final int talk_content = 0x7f0d020b;

        public static final int task_attach = 0x7f0d020c;

        public static final int task_done = 0x7f0d020d;

        public static final int task_feedback = 0x7f0d020e;

        public static final int task_feedback_content = 0x7f0d020f;

        public static final int task_overdue = 0x7f0d0210;

        public static final int task_root_url = 0x7f0d0211;

        public static final int task_undo = 0x7f0d0212;

        public static final int time_test = 0x7f0d0213;

        public static final int tips = 0x7f0d0214;

        public static final int title = 0x7f0d0215;

        public static final int title_activity_new_customer = 0x7f0d0216;

        public static final int title_activity_personal_setting = 0x7f0d0217;

        public static final int title_activity_relate = 0x7f0d0218;

        public static final int title_activity_special_booking = 0x7f0d0219;

        public static final int title_name_approval = 0x7f0d021a;

        public static final int title_name_joint = 0x7f0d021b;

        public static final int tiyan = 0x7f0d021c;

        public static final int total_sum = 0x7f0d021d;

        public static final int txt_link = 0x7f0d021e;

        public static final int typeUrOpinion = 0x7f0d021f;

        public static final int umeng_example_home_btn_plus = 0x7f0d0220;

        public static final int umeng_socialize_back = 0x7f0d0221;

        public static final int umeng_socialize_cancel_btn_str = 0x7f0d0222;

        public static final int umeng_socialize_comment = 0x7f0d0223;

        public static final int umeng_socialize_comment_detail = 0x7f0d0224;

        public static final int umeng_socialize_content_hint = 0x7f0d0225;

        public static final int umeng_socialize_friends = 0x7f0d0226;

        public static final int umeng_socialize_img_des = 0x7f0d0227;

        public static final int umeng_socialize_laiwang_default_content = 0x7f0d0228;

        public static final int umeng_socialize_login = 0x7f0d0229;

        public static final int umeng_socialize_login_qq = 0x7f0d022a;

        public static final int umeng_socialize_msg_hor = 0x7f0d022b;

        public static final int umeng_socialize_msg_min = 0x7f0d022c;

        public static final int umeng_socialize_msg_sec = 0x7f0d022d;

        public static final int umeng_socialize_near_At = 0x7f0d022e;

        public static final int umeng_socialize_network_break_alert = 0x7f0d022f;

        public static final int umeng_socialize_send = 0x7f0d0230;

        public static final int umeng_socialize_send_btn_str = 0x7f0d0231;

        public static final int umeng_socialize_share = 0x7f0d0232;

        public static final int umeng_socialize_share_content = 0x7f0d0233;

        public static final int umeng_socialize_text_add_custom_platform = 0x7f0d0234;

        public static final int umeng_socialize_text_authorize = 0x7f0d0235;

        public static final int umeng_socialize_text_choose_account = 0x7f0d0236;

        public static final int umeng_socialize_text_comment_hint = 0x7f0d0237;

        public static final int umeng_socialize_text_douban_key = 0x7f0d0238;

        public static final int umeng_socialize_text_friend_list = 0x7f0d0239;

        public static final int umeng_socialize_text_laiwang_dynamic_key = 0x7f0d023a;

        public static final int umeng_socialize_text_laiwang_key = 0x7f0d023b;

        public static final int umeng_socialize_text_loading_message = 0x7f0d023c;

        public static final int umeng_socialize_text_login_fail = 0x7f0d023d;

        public static final int umeng_socialize_text_qq_key = 0x7f0d023e;

        public static final int umeng_socialize_text_qq_zone_key = 0x7f0d023f;

        public static final int umeng_socialize_text_renren_key = 0x7f0d0240;

        public static final int umeng_socialize_text_sina_key = 0x7f0d0241;

        public static final int umeng_socialize_text_tencent_key = 0x7f0d0242;

        public static final int umeng_socialize_text_tencent_no_connection = 0x7f0d0243;

        public static final int umeng_socialize_text_tencent_no_install = 0x7f0d0244;

        public static final int umeng_socialize_text_tencent_oauth_login_fail = 0x7f0d0245;

        public static final int umeng_socialize_text_tencent_version_no_match = 0x7f0d0246;

        public static final int umeng_socialize_text_ucenter = 0x7f0d0247;

        public static final int umeng_socialize_text_unauthorize = 0x7f0d0248;

        public static final int umeng_socialize_text_visitor = 0x7f0d0249;

        public static final int umeng_socialize_text_waitting = 0x7f0d024a;

        public static final int umeng_socialize_text_waitting_message = 0x7f0d024b;

        public static final int umeng_socialize_text_waitting_qq = 0x7f0d024c;

        public static final int umeng_socialize_text_waitting_qzone = 0x7f0d024d;

        public static final int umeng_socialize_text_waitting_redirect = 0x7f0d024e;

        public static final int umeng_socialize_text_waitting_share = 0x7f0d024f;

        public static final int umeng_socialize_text_waitting_weixin = 0x7f0d0250;

        public static final int umeng_socialize_text_waitting_weixin_circle = 0x7f0d0251;

        public static final int umeng_socialize_text_waitting_yixin = 0x7f0d0252;

        public static final int umeng_socialize_text_waitting_yixin_circle = 0x7f0d0253;

        public static final int umeng_socialize_text_weixin_circle_key = 0x7f0d0254;

        public static final int umeng_socialize_text_weixin_key = 0x7f0d0255;

        public static final int umeng_socialize_tip_blacklist = 0x7f0d0256;

        public static final int umeng_socialize_tip_loginfailed = 0x7f0d0257;

        public static final int umeng_socialize_ucenter_login_title_guide = 0x7f0d0258;

        public static final int umeng_socialize_ucenter_login_title_platform = 0x7f0d0259;

        public static final int unbind_channel_url = 0x7f0d025a;

        public static final int update_desc_formate = 0x7f0d025b;

        public static final int update_later = 0x7f0d025c;

        public static final int update_now = 0x7f0d025d;

        public static final int update_status = 0x7f0d025e;

        public static final int upload_avatar_url = 0x7f0d025f;

        public static final int uploading = 0x7f0d0260;

        public static final int user_avarar = 0x7f0d0261;

        public static final int user_department = 0x7f0d0262;

        public static final int user_info = 0x7f0d0263;

        public static final int user_info_change = 0x7f0d0264;

        public static final int user_info_ticket_url = 0x7f0d0265;

        public static final int user_mobile = 0x7f0d0266;

        public static final int user_not_bind = 0x7f0d0267;

        public static final int user_procotol = 0x7f0d0268;

        public static final int user_protocol = 0x7f0d0269;

        public static final int user_signature = 0x7f0d026a;

        public static final int validate_code = 0x7f0d026b;

        public static final int validate_message = 0x7f0d026c;

        public static final int verfiy_empty = 0x7f0d026d;

        public static final int verfy_message = 0x7f0d026e;

        public static final int verify_account = 0x7f0d026f;

        public static final int version = 0x7f0d0270;

        public static final int version_desc = 0x7f0d0271;

        public static final int version_is_new = 0x7f0d0272;

        public static final int waiting_friend_req_desc = 0x7f0d0273;

        public static final int wallpaper = 0x7f0d0274;

        public static final int wating = 0x7f0d0275;

        public static final int wating_agreed = 0x7f0d0276;

        public static final int web_server_ip = 0x7f0d0277;

        public static final int web_server_port = 0x7f0d0278;

        public static final int web_server_scheme = 0x7f0d0279;

        public static final int web_server_suffix = 0x7f0d027a;

        public static final int welcome_page = 0x7f0d027b;

        public static final int ws_server_ip = 0x7f0d027c;

        public static final int ws_server_port = 0x7f0d027d;

        public static final int ws_server_scheme = 0x7f0d027e;

        public static final int xlistview_footer_hint_loading = 0x7f0d027f;

        public static final int xlistview_footer_hint_normal = 0x7f0d0280;

        public static final int xlistview_footer_hint_ready = 0x7f0d0281;

        public static final int xlistview_header_hint_loading = 0x7f0d0282;

        public static final int xlistview_header_hint_normal = 0x7f0d0283;

        public static final int xlistview_header_hint_ready = 0x7f0d0284;

        public static final int xlistview_header_last_time = 0x7f0d0285;
    }

    public static final class raw {

        public static final int face0 = 0x7f060000;

        public static final int face1 = 0x7f060001;

        public static final int face10 = 0x7f060002;

        public static final int face11 = 0x7f060003;

        public static final int face12 = 0x7f060004;

        public static final int face13 = 0x7f060005;

        public static final int face14 = 0x7f060006;

        public static final int face15 = 0x7f060007;

        public static final int face16 = 0x7f060008;

        public static final int face17 = 0x7f060009;

        public static final int face18 = 0x7f06000a;

        public static final int face19 = 0x7f06000b;

        public static final int face2 = 0x7f06000c;

        public static final int face20 = 0x7f06000d;

        public static final int face21 = 0x7f06000e;

        public static final int face22 = 0x7f06000f;

        public static final int face23 = 0x7f060010;

        public static final int face24 = 0x7f060011;

        public static final int face25 = 0x7f060012;

        public static final int face26 = 0x7f060013;

        public static final int face27 = 0x7f060014;

        public static final int face28 = 0x7f060015;

        public static final int face29 = 0x7f060016;

        public static final int face3 = 0x7f060017;

        public static final int face30 = 0x7f060018;

        public static final int face31 = 0x7f060019;

        public static final int face32 = 0x7f06001a;

        public static final int face33 = 0x7f06001b;

        public static final int face34 = 0x7f06001c;

        public static final int face35 = 0x7f06001d;

        public static final int face36 = 0x7f06001e;

        public static final int face37 = 0x7f06001f;

        public static final int face38 = 0x7f060020;

        public static final int face39 = 0x7f060021;

        public static final int face4 = 0x7f060022;

        public static final int face40 = 0x7f060023;

        public static final int face41 = 0x7f060024;

        public static final int face5 = 0x7f060025;

        public static final int face6 = 0x7f060026;

        public static final int face7 = 0x7f060027;

        public static final int face8 = 0x7f060028;

        public static final int face9 = 0x7f060029;

        public static final int hu1 = 0x7f06002a;

        public static final int hu10 = 0x7f06002b;

        public static final int hu11 = 0x7f06002c;

        public static final int hu12 = 0x7f06002d;

        public static final int hu13 = 0x7f06002e;

        public static final int hu14 = 0x7f06002f;

        public static final int hu15 = 0x7f060030;

        public static final int hu2 = 0x7f060031;

        public static final int hu3 = 0x7f060032;

        public static final int hu4 = 0x7f060033;

        public static final int hu5 = 0x7f060034;

        public static final int hu6 = 0x7f060035;

        public static final int hu7 = 0x7f060036;

        public static final int hu8 = 0x7f060037;

        public static final int hu9 = 0x7f060038;

        public static final int ic_hu1 = 0x7f060039;

        public static final int ic_hu10 = 0x7f06003a;

        public static final int ic_hu11 = 0x7f06003b;

        public static final int ic_hu12 = 0x7f06003c;

        public static final int ic_hu13 = 0x7f06003d;

        public static final int ic_hu14 = 0x7f06003e;

        public static final int ic_hu15 = 0x7f06003f;

        public static final int ic_hu2 = 0x7f060040;

        public static final int ic_hu3 = 0x7f060041;

        public static final int ic_hu4 = 0x7f060042;

        public static final int ic_hu5 = 0x7f060043;

        public static final int ic_hu6 = 0x7f060044;

        public static final int ic_hu7 = 0x7f060045;

        public static final int ic_hu8 = 0x7f060046;

        public static final int ic_hu9 = 0x7f060047;

        public static final int shake = 0x7f060048;

        public static final int shake_sound = 0x7f060049;
    }
}
