/*
 * Plain holder for two strings, a message type and its text, set and read through getters and
 * setters and printed together by toString.
 */
package com.zalnovo.Kindergarten.message;

public class MessageJson {

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	private String type;
	private String message;
	@Override
	public String toString() {
		return "MessageJson [type=" + type + ", message=" + message + "]";
	}

}
