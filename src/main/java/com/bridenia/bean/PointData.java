/*
 * One points log entry; log_id is an int and the other seven fields are strings.
 */
package com.bridenia.bean;

public class PointData {
	public int log_id;
	public String user_id;
	public String points;
	public String reason;
	public String create_time;
	public String remote_addr;
	public String reason_description;
	public String lext1;
}
