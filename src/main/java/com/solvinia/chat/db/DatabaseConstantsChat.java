/*
 * Holds the SQL vocabulary of the chat database: a schema version, table names, column-name
 * constants grouped per table in nested interfaces, and parenthesized SELECT strings that join
 * workers, user info, rosters, groups, messages and recent contacts into combined row sets. The
 * nested table class reads the current user id from SolviniaCookie once, when it is initialized.
 * The aliases the join strings give their columns (_worker_id, _worker_name, _info_user_id,
 * _info_nick_name, _work_name) are the same strings held by constants in the column interfaces.
 * Some interfaces extend others so that one type covers the columns of a joined row.
 */
package com.solvinia.chat.db;

import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.db.DatabaseConstants;

/**
 * Has only static members; the nested class and interfaces carry all of its content.
 */
public class DatabaseConstantsChat extends DatabaseConstants {

    /**
     * A static final int with a constant value, so Java inlines it into every class that reads it;
     * those classes must be recompiled to see a new value.
     */
    public static final int DATABASE_VERSION = 8;

    /**
     * 数据库表
     * 
     */
    public static class TablesSolviniaChat extends Tables {

        /**
         * Read once, when TablesSolviniaChat is first initialized, and kept for the life of the
         * class. A later change of the user id in SolviniaCookie does not reach this field.
         */
        public final static long uid = SolviniaCookie.getInstance().getUserId();// 用户UID

        /**
         * Sets up no state of its own: every member declared in this class is static, so an
         * instance adds nothing beyond what the Tables constructor does.
         */
        public TablesSolviniaChat() {
            super();
        }

        // 用户基本信息表
        public static final String _USER_INFO = "_user_info";

        // 好友信息表，与用户信息表通过roster_user_id关联
        public static final String _ROSTERS = "_rosters";

        // 好友组表
        public static final String _ROSTERS_GROUP = "_rosters_group";

        // 单位信息 表
        public static final String _CORPS = "_corps";

        // 部门信息表
        public static final String _DEPARTMENTS = "_departments";

        // 工作成员表，与user表通过w_user_id关联
        public static final String _WORKERS = "_workers";

        // 好友请求表
        public static final String _ROSTERS_REQUEST = "_roster_requests";

        // 消息表
        public static final String _MESSAGES = "_messages";

        // 上次更新时间戳表
        public static final String _TIME_STAMP = "_time_stamp";

        // 组成员表
        public static final String _GROUPS_MEMBER = "_groups_member";

        // 组信息表
        public static final String _GROUPS = "_groups";

        // 最近联系人表
        public static final String _RECENT_CONTACTS = "_recent_contacts";

        // 用户工作信息表 工作成员表LEFT JOIN 用户基本信息表
        public static final String _USER_WORKER = "(SELECT u._id as _user_id, w.*, u._avatar, u._account from _workers w LEFT JOIN _user_info u ON w._w_user_id = u._id AND u._id NOT NULL)";

        /**
         * A parenthesized SELECT, so it can stand where a table name goes in a FROM clause. Every
         * worker row is kept, and u._id is renamed _user_id so it does not clash with the worker's
         * own _id taken from w.*. For example, a worker whose _w_user_id has no _user_info row
         * yields one row with _user_id, _avatar and _account all NULL. DISTINCT then merges rows
         * that are identical in every column.
         */
        public static final String _WORKERS_USER = "(SELECT  DISTINCT u._id as _user_id, w.*, u._avatar, u._account from _workers w LEFT JOIN _user_info u ON w._w_user_id = u._id)";

        // 为创建组成员显示用户信息出现。_status 有值 代表是此单位的的员工；为空时代表仅是好友
        public static final String _CREATE_GROUP_CHAT_USERINFO = "(SELECT * from (SELECT _uw.*,_r._remark as _remark FROM (SELECT  DISTINCT u._id as _user_id, w._id, w._status,w._name,w._pinyin,w._w_user_id,u._real_name,u._nick_name,u._avatar, u._account from _workers w left JOIN _user_info u ON w._w_user_id = u._id group by _w_user_id) as _uw left join _rosters _r on _uw._w_user_id = _r._roster_user_id union SELECT * from (SELECT _r_u._user_id,_wr._id, _wr._status,_wr._name,_wr._pinyin,_wr._w_user_id,_r_u._real_name,_r_u._nick_name,_r_u._avatar,_r_u._account,_r_u._remark from (select _r._roster_user_id as _user_id,null as _id,null as _status,null as _name ,null as _pinyin,_r._roster_user_id as _w_user_id, u._real_name,u._nick_name,u._avatar, u._account,_r._remark as _remark from _rosters _r left join _user_info u ON _r._roster_user_id = u._id where _r._update_stamp > _r._remove_stamp) _r_u left join _workers _wr on  _r_u._user_id = _wr._w_user_id)) group by _w_user_id)";

        // 消息组详细信息 消息组LEFT JOIN工作成员表，再LEFT JOIN用户基本信息表
        public static final String _GROUPS_MEMBER_USER_INFO = "(SELECT gmw.*, u._id as _info_user_id, u._real_name, u._nick_name as _info_nick_name,u._account, u._avatar FROM "
                + "(SELECT _g_gm.*, w._id as _worker_id, w._name as _worker_name FROM  (SELECT _gm.* FROM  _groups as _g LEFT JOIN _groups_member as _gm on _g.[_id] = _gm.[_group_id] where _g.[_update_stamp] > _g.[_remove_stamp] ) as _g_gm LEFT JOIN _workers w "
                + "ON _g_gm._user_id = w._w_user_id order by _worker_id DESC) gmw LEFT JOIN _user_info u ON gmw._user_id = u._id)";

        // 好友详细信息 好友表LEFT JOIN工作成员表，再LEFT JOIN用户基本信息表
        public static final String _ROSTERS_INFO = "(SELECT rw.*, u._real_name, u._nick_name, u._account, u._avatar FROM"
                + "( SELECT r.*, w._id as _worker_id, w._name as _worker_name FROM  _rosters r LEFT JOIN _workers w ON r._roster_user_id = w._w_user_id GROUP by r._roster_user_id ) rw LEFT JOIN _user_info u ON rw._roster_user_id = u._id)";

        // 消息记录信息
        public static final String _INSTANT_MESSAGES = "(select _m.*,[_real_name],_nick_name,_account,[_work_name],_remark,_avatar from _messages as _m "
                + "left join (select * from(select _u_w.*,_r._remark from ((select _u.*,_w.[_name] as _work_name from _user_info as _u "
                + "left join _workers as _w on _u._id = _w._w_user_id group by _u._id) as _u_w left join _rosters as _r on _u_w.[_id] = "
                + "_r._roster_user_id) union select _w_u.*,_r._remark from ((select _w._w_user_id as _id,_u._real_name,_u._nick_name,"
                + "_u._account,_u._avatar,_u._signature,_u._email,_u._mobile,_u._gender,_u._location,_u._birthday,_u._update_stamp,"
                + "_u._created_at,_u._last_login_stamp,_u._last_logout_stamp,_w.[_name] as _work_name from _workers as _w "
                + "left join _user_info as _u  on _w._w_user_id = _u._id group by _w._w_user_id) "
                + "as _w_u left join _rosters as _r on _w_u.[_id] = _r._roster_user_id))group by _id)  "
                + "as _u_w_r on _m.[_author_id] = _u_w_r.[_id])";
        
        /**
         * Builds one row per person id from two UNION branches. The first takes every _user_info
         * row, with its _workers name as _work_name. The second takes every worker, with that
         * worker's user profile. Both branches add the roster _remark, and GROUP BY _id keeps one
         * row per id. For example, user 5 with no worker row comes from the first branch with a
         * NULL _work_name, and worker user 7 with no _user_info row comes from the second with
         * NULL profile columns. UNION needs both branches to yield the same number of columns, so
         * the explicit list in the second branch must stay in step with what _u.* expands to.
         */
        public static final String _USER_WORKER_AND_ROSTER_REMARK_INFO = "(select * from(select _u_w.*,_r._remark from ((select _u.*,"
                + "_w.[_name] as _work_name from _user_info as _u left join _workers as _w on _u._id = _w._w_user_id group by _u._id) "
                + "as _u_w left join _rosters as _r on _u_w.[_id] = _r._roster_user_id) union select _w_u.*,_r._remark from ((select "
                + "_w._w_user_id as _id,_u._real_name,_u._nick_name,_u._account,_u._avatar,_u._signature,_u._email,_u._mobile,_u._gender,"
                + "_u._location,_u._birthday,_u._update_stamp,_u._created_at,_u._last_login_stamp,_u._last_logout_stamp,"
                + "_w.[_name] as _work_name from _workers as _w left join _user_info as _u  on _w._w_user_id = _u._id group by _w._w_user_id) "
                + "as _w_u left join _rosters as _r on _w_u.[_id] = _r._roster_user_id))group by _id) ";
        

        // 最近联系人与群组表信息
        public static final String _CONVERSATION = "(select _re.*,null as _group_name,null as _group_logo,0 as _group_type,[_id] as _u_id,[_real_name],_nick_name,_account,[_work_name],_remark,_avatar from _recent_contacts as _re "
                + "left join (select * from(select _u_w.*,_r._remark from ((select _u.*,_w.[_name] as _work_name from _user_info as _u "
                + "left join _workers as _w on _u._id = _w._w_user_id group by _u._id) as _u_w left join _rosters as _r on _u_w.[_id] = _r._roster_user_id) "
                + "union select _w_u.*,_r._remark from ((select _w._w_user_id as _id,_u._real_name,_u._nick_name,_u._account,_u._avatar,_u._signature,_u._email,_u._mobile,_u._gender,_u._location,"
                + "_u._birthday,_u._update_stamp,_u._created_at,_u._last_login_stamp,_u._last_logout_stamp,_w.[_name] as _work_name from _workers as _w left join _user_info as _u  on _w._w_user_id = _u._id "
                + "group by _w._w_user_id) as _w_u left join _rosters as _r on _w_u.[_id] = _r._roster_user_id))group by _id) as _u_w_r "
                + "on _re.[_author_id] = _u_w_r.[_id] where _re.[_chat_type] = -1 union "
                + "select _re.*,null as _group_name,null as _group_logo,0 as _group_type,[_id] as _u_id,[_real_name],_nick_name,_account,[_work_name],_remark,_avatar from _recent_contacts as _re "
                + "left join (select * from(select _u_w.*,_r._remark from ((select _u.*,_w.[_name] as _work_name from _user_info as _u left join _workers as _w "
                + "on _u._id = _w._w_user_id group by _u._id) as _u_w left join _rosters as _r on _u_w.[_id] = _r._roster_user_id) "
                + "union select _w_u.*,_r._remark from ((select _w._w_user_id as _id,_u._real_name,_u._nick_name,_u._account,_u._avatar,_u._signature,_u._email,_u._mobile,_u._gender,_u._location,"
                + "_u._birthday,_u._update_stamp,_u._created_at,_u._last_login_stamp,_u._last_logout_stamp,_w.[_name] as _work_name from _workers as _w left join _user_info as _u  "
                + "on _w._w_user_id = _u._id group by _w._w_user_id) as _w_u left join _rosters as _r on _w_u.[_id] = _r._roster_user_id))group by _id)  "
                + "as _u_w_r on _re.[_target_id] = _u_w_r.[_id] where _re.[_chat_type] = 1 union "
                + "select _re_g.*,[_id] as _u_id,[_real_name],_nick_name,_account,[_work_name],_remark,_avatar from (select _re.*,_g._group_name,_g._group_logo,_g._group_type from _recent_contacts as _re "
                + "left join _groups as _g on _re.[_target_id]=_g.[_id] where _g.[_update_stamp] > _g.[_remove_stamp]) as _re_g left join"
                + "(select * from(select _u_w.*,_r._remark from ((select _u.*,_w.[_name] as _work_name from _user_info as _u left join _workers as _w on _u._id = _w._w_user_id group by _u._id) as _u_w "
                + "left join _rosters as _r on _u_w.[_id] = _r._roster_user_id) union select _w_u.*,_r._remark from ((select _w._w_user_id as _id,_u._real_name,_u._nick_name,"
                + "_u._account,_u._avatar,_u._signature,_u._email,_u._mobile,_u._gender,_u._location,_u._birthday,_u._update_stamp,_u._created_at,_u._last_login_stamp,_u._last_logout_stamp,"
                + "_w.[_name] as _work_name from _workers as _w left join _user_info as _u  on _w._w_user_id = _u._id group by _w._w_user_id) as _w_u left join _rosters as _r "
                + "on _w_u.[_id] = _r._roster_user_id))group by _id)  as _u_w_r on _re_g.[_author_id] = _u_w_r.[_id] where _re_g.[_chat_type] = 2)";

        // 好友请求通知信息
        public static final String _ROSTERS_REQUEST_NOTICE = "(SELECT rrw.*, u._id as _user_id, u._avatar , u._account, u._real_name, u._nick_name, u._account "
                + "FROM (SELECT rr._id,rr._target_user_id,rr._from_user_id,rr._to_user_id,rr._verify_text,rr._handle_text,rr._roster_remark,rr._update_stamp ,rr._status,w._id as _worker_id, w._name as _worker_name "
                + "FROM _roster_requests rr LEFT JOIN _workers w ON rr._target_user_id = w._w_user_id GROUP by rr._from_user_id,_to_user_id)rrw "
                + "LEFT JOIN _user_info u ON rrw._target_user_id = u._id)";

        // 个人资料
        public static final String _USER_CENTER = "(SELECT * FROM "
                + "( SELECT w._name as _work_name,u.* from _workers w "
                + "LEFT JOIN _user_info u ON w._w_user_id = u._id WHERE w._w_user_id = ? UNION "
                + " SELECT w._name as _work_name, u.* from _user_info u LEFT JOIN _workers w ON u._id = w._w_user_id "
                + "WHERE u._id = ?) GROUP BY _id)";

    }

    /** 好友组表 */
    public interface RosterGroupColumns {
        /**
         * "_id" is also the row-id column name in WorkerCoulmns, DepartmentColumns, CorpsColumns,
         * RosterRequestColums, GroupColumns and UserInfoColumns, under different constant names.
         */
        public static final String _ID = "_id";
        /**
         * The same string is the worker name column in WorkerCoulmns; the joins rename that one to
         * _worker_name or _work_name to keep it apart from other tables' columns.
         */
        public static final String _NAME = "_name";
    }

    /**
     * Column names of _messages rows; RecentContactColumns extends this interface, and
     * _CONVERSATION reads _author_id, _target_id and _chat_type from _recent_contacts, so both
     * tables use these names.
     */
    public interface MessageColumns {
        /**
         * Not the row id: MsgHistoryColumns maps its own _MESSAGE_ID to "_id", while this one maps
         * to "_msg_id".
         */
        public static final String _MESSAGE_ID = "_msg_id";
        public static final String _ORIGINAL_ID = "_original_id";// orignal id
        /**
         * _CONVERSATION picks its join per value. With -1 it looks up the person by _author_id,
         * with 1 by _target_id, and with 2 it takes _group_name and _group_logo from _groups via
         * _target_id. A recent-contact row with 3, or with any other value, matches no branch and
         * does not appear there.
         */
        public static final String _CHAT_TYPE = "_chat_type";// PROTOCOL 一样,实例映射：-1,1,2,3
        public static final String _AUTHOR_ID = "_author_id";// userID
        public static final String _FROM = "_from";// userID
        public static final String _TO = "_to";// user ID
        /**
         * For chat type 2, _CONVERSATION joins this value to _groups._id, so it must hold the
         * group's id.
         */
        public static final String _TARGET_ID = "_target_id";// 另一方的userID,在信息记录表中代表用户，在最近列表或者群组中代表获取组的名字
        public static final String _MESSAGE_BUF = "_message_buf";
        /**
         * Maps to "_update_stamp", the same column other interfaces name _UPDATE_STAMP.
         */
        public static final String _STAMP = "_update_stamp";
    }

    /**
     * Names the aliases the joins produce. _user_id is u._id in _USER_WORKER and _WORKERS_USER;
     * _worker_id and _worker_name are the worker's _id and _name in _ROSTERS_INFO,
     * _GROUPS_MEMBER_USER_INFO and _ROSTERS_REQUEST_NOTICE.
     */
    public interface WokerUseInfoColumns {
        public static final String _USER_ID = "_user_id";
        public static final String _WORKER_ID = "_worker_id";
        public static final String _WORKER_NAME = "_worker_name";
        public static final String _ACCOUNT = "_account";
        /**
         * Same column string as UserInfoColumns._AVATAR; the joins copy u._avatar through under
         * its own name.
         */
        public static final String _USER_AVATAR = "_avatar";
        public static final String _NICK_NAME = "_nick_name";
    }

    /**
     * Declares nothing and only merges the two parents. Their constant names do not overlap, so
     * each inherited name can be used through this type without ambiguity.
     */
    public interface InstantMessageColumns extends MessageColumns, WokerUseInfoColumns {

    }

    /**
     * Both parents declare _USER_ID. Java makes a simple-name use of a field inherited twice
     * ambiguous, so the redeclaration below hides both and settles the value.
     */
    public interface RosterInfoColunms extends RosterColums, WokerUseInfoColumns {
        /**
         * Hides RosterColums._USER_ID and WokerUseInfoColumns._USER_ID; removing it makes
         * RosterInfoColunms._USER_ID a compile error.
         */
        public static final String _USER_ID = "_user_id";
        /**
         * Same value as RosterColums._UPDATE_STAMP; _ROSTERS_INFO selects r.*, so this is the
         * roster row's stamp.
         */
        public static final String _UPDATE_STAMP = "_update_stamp";
    }

    /**
     * 聊天消息表实例键映射
     * <p>
     * 与_CHAT_TYPE对应,包括最近联系人表
     * 
     */
    public interface MsgHistoryColumns {

        /**
         * Maps to "_id", unlike MessageColumns._MESSAGE_ID ("_msg_id"); the two interfaces are
         * unrelated, so neither hides the other.
         */
        public static final String _MESSAGE_ID = "_id";
        public static final String _OTHER_ID = "_other_id";
        public static final String _OTHER_TYPE = "_other_type";
    }

    /** 用户好友表分享字段 */
    public interface RosterColums {
        public static final String _USER_ID = "_user_id";
        /**
         * Every roster join matches this column against _user_info._id and _workers._w_user_id.
         */
        public static final String _ROSTER_USER_ID = "_roster_user_id"; // 好友的用户ID
        /**
         * RosterRequestColums._GROUP maps to this same column name.
         */
        public static final String _GROUP = "_roster_group_name";
        /**
         * The combined user joins take their _remark from here, through a LEFT JOIN, so a person
         * who is not a roster entry gets a NULL remark.
         */
        public static final String _REMARK = "_remark";
        public static final String _CREATE_STAMP = "_create_stamp";
        public static final String _UPDATE_STAMP = "_update_stamp";
        /**
         * _CREATE_GROUP_CHAT_USERINFO keeps a roster row only while _update_stamp > _remove_stamp.
         * For example, update 200 and remove 150 stays, while update 100 and remove 150 is
         * dropped. In SQL a NULL on either side fails the comparison, so such a row is dropped
         * too.
         */
        public static final String _REMOVE_STAMP = "_remove_stamp";
    }

    /** 用户工作表 */
    public interface WorkerCoulmns {

        /**
         * The worker record's own id, not the person's user id; the joins expose it as _worker_id.
         */
        public static final String _WORK_ID = "_id";// 人员工作编号 _id
        public static final String _USER_ACCOUNT = "_user_account";
        public static final String _CORP_ID = "_corp_id";// 人员所在单位标识号
        /**
         * Maps to "_w_user_id", not "_user_id". Every join links workers to users through this
         * column, and the prefix keeps it apart from the _user_id alias that _USER_WORKER selects
         * next to w.*.
         */
        public static final String _USER_ID = "_w_user_id";// 人员user 标识号
        public static final String _NAME = "_name";// 人员在所在单位中的姓名
        public static final String _MOBILE = "_mobile";// 人员在所在单位中的手机号码
        public static final String _UPDATE_STAMP = "_update_stamp"; // 人员信息更新时间
        public static final String _PINYIN = "_pinyin";// 用于拼音搜索
        public static final String _PERMISSION = "_permission";// 0超级管理员，创始员，没有离职时间;1管理员，没有离职时间;2不是管理员，
        public static final String _STATUS = "_status";// 0 在职；1 离职
        public static final String _ACTIVED_STAMP = "_actived_stamp";// 人员加入单位时间
        public static final String _CREATE_STAMP = "_create_stamp";// 人员信息创建时间
        public static final String _FIRED_STAMP = "_fired_stamp";// 人员离开公司时间
        public static final String _TEL = "_tel";
        public static final String _POST = "_post";
        public static final String _PARENT_DEP_IDS = "_parent_dep_ids";
    }

    /**
     * 部门
     * 
     */
    public interface DepartmentColumns {
        /**
         * Same constant value "_id" as the row ids of the other tables, under a
         * department-specific name.
         */
        public static final String _DEPT_ID = "_id";
        public static final String _CORP_ID = "_corp_id";
        public static final String _PARENT_DEP_ID = "_parent_dep_id";
        public static final String _D_NAME = "_depart_name";
        public static final String _UPDATE_STAMP = "_update_stamp"; // 部门信息更新时间
        /**
         * Departments record removal in "_deleted_stamp", not the "_remove_stamp" that rosters,
         * groups and group members use, so a removal filter written for those does not carry over.
         */
        public static final String _DELETED_STAMP = "_deleted_stamp";// 部门删除时间戳
        public static final String _D_PINYIN = "_d_pinyin";// 部门拼音，用于拼音搜索
        public static final String _STATUS = "_status";// 有效状态
        public static final String _CREATE_STAMP = "_create_stamp";// 部门创建时间
    }

    /**
     * 单位表
     * 
     */
    public interface CorpsColumns {
        /**
         * Here _CORP_ID is the corps table's own "_id", while WorkerCoulmns._CORP_ID and
         * DepartmentColumns._CORP_ID are the "_corp_id" reference column; the value depends on
         * which interface is named.
         */
        public static final String _CORP_ID = "_id";// 单位标识
        public static final String _FULL_NAME = "_full_name";// 单位名称
        public static final String _HOME_PAGE = "_home_page";// 主页
        public static final String _LOGO_FILE_PATH = "_logo_file_path";// logo
        public static final String _ALIAS_NAME = "_alias_name";
        public static final String _CORP_STATE = "_corp_state";
        public static final String _CORP_TYPE = "_corp_type";
        public static final String _TREE_REQUEST = "_tree_request";
        public static final String _STATUS = "_status";
        public static final String _UPDATE_STAMP = "_update_stamp"; // 单位信息更新时间
        /**
         * Maps to "_created_at", as in UserInfoColumns, whereas the other interfaces map
         * _CREATE_STAMP to "_create_stamp".
         */
        public static final String _CREATE_STAMP = "_created_at";// 创建时间
    }

    /**
     * 最近联系人表
     */
    public interface RecentContactColumns extends MessageColumns {
        /**
         * Inherits the message column names from MessageColumns and adds these recent-contact
         * fields.
         */
        public static final String _UNREAD_COUNT = "_unread_count";
        public static final String _USER_ID = "_user_id";
        /**
         * In _CONVERSATION rows, _group_name comes from _groups for chat type 2 and is a NULL
         * literal for -1 and 1.
         */
        public static final String _GROUP_NAME = "_group_name";
        /**
         * Maps to "_work_name", the alias the conversation and message joins give to
         * _workers._name, not the "_worker_name" of WokerUseInfoColumns.
         */
        public static final String _WORKER_NAME = "_work_name";
    }

    /**
     * Column names of the _roster_requests table, which _ROSTERS_REQUEST_NOTICE reads.
     */
    public interface RosterRequestColums {
        public final static String _REQUEST_ID = "_id";
        public final static String _FROM_USER_ID = "_from_user_id"; // 好友请求的发起者
        /**
         * _ROSTERS_REQUEST_NOTICE joins worker and user details by this column, so the shown
         * avatar and names are the target's.
         */
        public final static String _TARGET_USER_ID = "_target_user_id"; // 好友请求要加的人。
        /**
         * _ROSTERS_REQUEST_NOTICE groups by from and to user, so two requests from user 3 to user
         * 9 show as one notice row.
         */
        public final static String _TO_USER_ID = "_to_user_id"; // 加好友请求接收者
        public final static String _VERIFY_MESSAGE = "_verify_text"; // 加好友验证信息
        public final static String _HANDLE_MESSAGE = "_handle_text"; // 认证好友结果信息
        public final static String _STATUS = "_status"; // 0,未处理；1,
                                                        // 接受到好友请求（在线）；2,接受好友请求（离线接受）；
                                                        // 3,
                                                        // 申请添加好友（在线）；4,申请添加好友（离线）；5,拒绝添加好友（在线）；6,拒绝添加好友（离线）；7,忽略；8，删除
        public final static String _GROUP = "_roster_group_name"; // 接受群名
        /**
         * "_roster_remark" differs from RosterColums._REMARK ("_remark"), so the two constants
         * cannot stand in for each other.
         */
        public final static String _REMARK = "_roster_remark"; // 备注名
        public final static String _CREATE_STAMP = "_create_stamp";
        public final static String _UPDATE_STAMP = "_update_stamp";
    }

    /**
     * Column names of the _groups table; _GROUPS_MEMBER_USER_INFO and _CONVERSATION join on its
     * _id.
     */
    public interface GroupColumns {
        public static final String _GROUP_ID = "_id";
        public static final String _GROUP_TYPE = "_group_type";
        public static final String _GROUP_NAME = "_group_name";
        public static final String _CREATE_STAMP = "_create_stamp"; // 创建时间戳
        public static final String _UPDATE_STAMP = "_update_stamp"; // 信息更新戳
        /**
         * _GROUPS_MEMBER_USER_INFO and _CONVERSATION include a group only while its _update_stamp
         * is greater than this value.
         */
        public static final String _REMOVE_STAMP = "_remove_stamp"; // 删除时间戳
        public static final String _GROUP_LOGO = "_group_logo";
        public static final String _GROUP_CREATE_USER_ID = "_creator_user_id"; // user
                                                                               // id
    }

    public interface GroupMemberColumns {
        /**
         * _GROUPS_MEMBER_USER_INFO matches this column to _groups._id.
         */
        public static final String _GROUP_ID = "_group_id";
        public static final String _USER_ID = "_user_id"; // userid
        public static final String _NICK_NAME = "_nick_name";
        public static final String _PERMISSION = "_permission"; // 0,超级管理员，创始员
                                                                // 1，管理员
                                                                // 2，成员
        public static final String _INVITED_BY = "_invited_by"; // user id 组邀请人
        public static final String _CREATE_STAMP = "_create_stamp"; // 创建时间戳
        public static final String _UPDATE_STAMP = "_update_stamp"; // 信息更新戳
        /**
         * _GROUPS_MEMBER_USER_INFO filters on the group's stamps, not this one, so its rows
         * include members whatever their remove stamp holds.
         */
        public static final String _REMOVE_STAMP = "_remove_stamp"; // 删除时间戳
                                                                    // 为空或者小于创建时间戳，认为在组内，用于消息组加人，减人不删除数据
    }

    /**
     * Adds the aliases _GROUPS_MEMBER_USER_INFO gives to u._id and u._nick_name, so the profile
     * values do not clash with the member row's own _user_id and _nick_name taken from _gm.*.
     */
    public interface GroupMemberInfoColumns extends GroupMemberColumns {
        public static final String _INFO_USER_ID = "_info_user_id";// userid
        public static final String _INFO_NICK_NAME = "_info_nick_name";
    }

    /**
     * Column names of _user_info. Here _USER_ID is the row's "_id", whereas in most other
     * interfaces _USER_ID maps to "_user_id" or "_w_user_id".
     */
    public interface UserInfoColumns {
        public static final String _USER_ID = "_id";
        public static final String _ACCOUNT = "_account";
        public static final String _REAL_NAME = "_real_name";
        public static final String _NICK_NAME = "_nick_name";
        public static final String _AVATAR = "_avatar";
        public static final String _LAST_LOGIN_STAMP = "_last_login_stamp"; // 最后登录时间
        public static final String _LAST_LOGOUT_STAMP = "_last_logout_stamp";// last_logout_stamp
                                                                             // 最后登出时间
        public static final String _SIGNATURE = "_signature"; // 个性签名
        public static final String _MOBILE = "_mobile";
        public static final String _EMAIL = "_email";
        public static final String _GENDER = "_gender"; // 性别
        public static final String _LOCATION = "_location"; // 个人位置
        public static final String _BIRTHDAY = "_birthday"; // 生日
        /**
         * Spelled _UPDATESTAMP, without the underscore the other interfaces use, but it holds the
         * same "_update_stamp" column name.
         */
        public static final String _UPDATESTAMP = "_update_stamp"; // 用户信息更新时间
        public static final String _CREATE_STAMP = "_created_at"; // 第一次通信时间
        public static final String _VERIFY_STAMP = "_verify_at"; // 验证了的时间
    }
}
