/*
 * A plain holder for one game event: an int log type with its name, an int sub type and extra
 * text. It has getters and setters only and no checks.
 */
package com.talrovio.module.stat.data;

/**
 * One event as the game reported it.
 */
public class ReportLogData {

    private int logType;
    private String typeName;
    private int subType;
    /**
     * Kept exactly as set, null included.
     */
    private String extra;

    public int getLogType() {
        return logType;
    }

    public void setLogType(int logType) {
        this.logType = logType;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
