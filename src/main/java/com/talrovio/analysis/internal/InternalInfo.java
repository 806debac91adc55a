/*
 * Database row for one analytics event in the stats_info table, and the converter that turns it
 * into the JSON object used for upload. Only fields annotated with Column are stored. baseParams,
 * stack and TAG appear only in toString. toJson merges the record's fields with the keys of its
 * device JSON, filling that JSON from the given context when the row has none. extra is stored as
 * given, returned Base64-encoded by getExtra, and passed through a Base64 decode in toJson that
 * falls back to the raw text.
 */
package com.talrovio.analysis.internal;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.db.annotation.Column;
import com.talrovio.android.framework.db.annotation.Table;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.onesdk.utils.OsDeviceUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>描述：基础info数据</p>
 */

@Table(name = "stats_info")
public class InternalInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances compatible across class changes that
     * leave this value alone.
     */
    private static final long serialVersionUID = 1733168890184640668L;
    /**
     *  TAG
     */
    private final String TAG = InternalInfo.class.getSimpleName();

    /**
     *  数据库id
     */
    @Column(name = "id",isId = true)
    private int id;
    /**
     * 上报分类
     */
    @Column(name = "log_type")
    private int log_type;
    /**
     * 上报分类名称
     */
    @Column(name = "type_name")
    private String type_name;
    /**
     * 上报子分类
     */
    @Column(name = "sub_type")
    private int sub_type;
    /**
     *  上报数据体
     */
    @Column(name = "extra")
    private String extra;

    /**
     * 上报的项目
     */
    @Column(name = "topic")
    private String topic;
    /**
     * app_id
     */
    @Column(name = "app_id")
    private int app_id;
    /**
     * op_id
     */
    @Column(name = "op_id")
    private int op_id;
    /**
     * 渠道号
     */
    @Column(name = "channel")
    private int channel;
    /**
     * uuid
     */
    @Column(name = "uuid")
    private String uuid;
    /**
     * 用户id
     */
    @Column(name = "user_id")
    private String user_id;
    /**
     * 服务区id
     */
    @Column(name = "server_id")
    private int server_id;
    /**
     * 服务区id
     */
    @Column(name = "server_id_ex")
    private long server_id_ex;
    /**
     * 设备信息
     */
    @Column(name = "device_json")
    private String device_json;


    /**
     * 基础数据
     */
    private Map<String, Object> baseParams = new HashMap<>();



    /**
     * This field is not a column and toJson does not send it. It appears only in toString.
     */
    private String stack;
    /**
     * 创建的时间
     */
    @Column(name = "create_time")
    private long createTime;


    /**
     * Later puts overwrite earlier ones. putAll of the device JSON runs last, so a device key with
     * the same name as a record key, such as "uuid", replaces the record's value.
     */
    public JSONObject toJson(Context context){
        JSONObject json = new JSONObject();
        json.put("id",this.id);
        json.put("log_type",this.log_type);
        json.put("type_name",this.type_name);
        json.put("sub_type",this.sub_type);
        // extra is stored as plain text from saveData. decode turns it into bytes only when it
        // parses as Base64; otherwise the catch in decode returns the text unchanged.
        json.put("extra",decode(this.extra));
        // event_time carries createTime, which saveInfo set to the save time in seconds plus the
        // expired offset.
        json.put("event_time",this.createTime);
        json.put("user_id",user_id);
        json.put("op_id",op_id);
        // The value sent as server_id is the long server_id_ex, not the int server_id field.
        json.put("server_id",server_id_ex);
        json.put("app_id",app_id);
        json.put("channel",channel);
        json.put("uuid",uuid);

        json.put("topic",topic);

        //获取设备信息
        if(TextUtils.isEmpty(getDevice_json())){
            // A row stored without device info takes the current device info. It is kept in this
            // object only and is not written back to the database here.
            setDevice_json(OsDeviceUtil.getDeviceJsonInfo(context));
        }
        if(!TextUtils.isEmpty(getDevice_json())) {
            // A null result means the stored text did not parse as a JSON object. Only the
            // record's own fields are sent in that case.
            JSONObject deviceJson = JsonUtils.parseObject(getDevice_json());
            if(deviceJson!=null) {
                json.putAll(deviceJson);
            }else{
                LogUtils.d("打印出device_json" + getDevice_json());
                LogUtils.e("device_json转为JSONObject的对象为空 为空");
            }
        }else {
            LogUtils.e("device_json 为空");
        }
        return json;
    }

    /**
     *  设置上报基础数据
     * @param baseParams
     */
    public void setBaseMap(Map<String, Object> baseParams){
        // The map reference is replaced, not copied. baseParams is neither stored nor sent by
        // toJson.
        this.baseParams = baseParams;
    }

    public void setId(int id){
        this.id = id;
    }

    public void setLogType(int logType){
        this.log_type = logType;
    }

    public void setTypeName(String type){
        this.type_name = type;
    }

    public void setSubType(int subType){
        this.sub_type = subType;
    }
    public void setExtra(String msg){
        this.extra = msg;
    }

    public void setCreateTime(long currentTime){
        this.createTime =  currentTime;
    }

    public String getDevice_json() {
        return device_json;
    }

    public void setDevice_json(String device_json) {
        this.device_json = device_json;
    }

    public int getId() {
        return id;
    }

    public int getLogType() {
        return log_type;
    }

    public String getTypeName() {
        return type_name;
    }

    public int getSubType() {
        return sub_type;
    }

    public String getExtra() {
        // Callers get the Base64 form, not the stored text. A null extra makes encode throw a
        // NullPointerException at msg.getBytes().
        return encode(this.extra);
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public int getApp_id() {
        return app_id;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    public int getOp_id() {
        return op_id;
    }

    public void setOp_id(int op_id) {
        this.op_id = op_id;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public long getServer_id_ex() {
        return server_id_ex;
    }

    public void setServer_id_ex(long server_id_ex) {
        this.server_id_ex = server_id_ex;
    }

    public long getCreateTime(){
        return this.createTime;
    }


    private String encode(String msg){
        // Base64.DEFAULT wraps its output with line breaks, and the replace calls strip them so
        // the result is one line. For example, "hi" gives "aGk=".
        return Base64.encodeToString(msg.getBytes(),Base64.DEFAULT).replace("\n","").replace(" ","");
    }

    private String decode(String msg){
        try {
            // A string that is not valid Base64 makes decode throw, and the original text is
            // returned instead. A null input also lands in the catch and comes back as null.
            return new String(Base64.decode(msg, Base64.DEFAULT));
        }catch (Exception e){
            return msg;
        }
    }


    @Override
    public String toString() {
        // This output includes the raw extra, the user id and the device JSON, and saveInfo logs
        // it at debug level before each write.
        return "InternalInfo{" +
                "TAG='" + TAG + '\'' +
                ", id=" + id +
                ", log_type=" + log_type +
                ", type_name='" + type_name + '\'' +
                ", sub_type=" + sub_type +
                ", topic='" + topic + '\'' +
                ", app_id=" + app_id +
                ", op_id=" + op_id +
                ", channel=" + channel +
                ", uuid='" + uuid + '\'' +
                ", user_id='" + user_id + '\'' +
                ", server_id=" + server_id +
                ", server_id_ex=" + server_id_ex +
                ", device_json='" + device_json + '\'' +
                ", extra='" + extra + '\'' +
                ", baseParams=" + baseParams +
                ", stack='" + stack + '\'' +
                ", createTime=" + createTime +
                '}';
    }
}
