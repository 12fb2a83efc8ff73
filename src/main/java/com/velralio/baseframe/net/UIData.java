/*
 * Mutable result holder passed from BaseAPI to UICallback; every field stays at its Java default
 * until set.
 */
package com.velralio.baseframe.net;

/**
 * The outcome of one old API request as a screen sees it: the command, a response code (0
 * success, 1 failure the server reported, 2 network error, 3 cancelled, 4 session kicked out),
 * the message to show and the parsed answer.
 */
public class UIData {

    /**
     * BaseAPI.callBack2UI(CommandType) fills it only while it is still null.
     */
    private CommandType commandType;

    /**
     * Defaults to 0, which BaseAPI dispatches as success, so a failure must set its code
     * explicitly.
     */
    private int responseCode;

    private String reponseMessage;

    /**
     * Untyped; the receiver casts it according to the command.
     */
    private Object responseObj;

    public CommandType getCommandType() {
        return commandType;
    }

    public void setCommandType(CommandType commandType) {
        this.commandType = commandType;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getReponseMessage() {
        return reponseMessage;
    }

    public void setReponseMessage(String reponseMessage) {
        this.reponseMessage = reponseMessage;
    }

    public Object getResponseObj() {
        return responseObj;
    }

    public void setResponseObj(Object responseObj) {
        this.responseObj = responseObj;
    }
}
