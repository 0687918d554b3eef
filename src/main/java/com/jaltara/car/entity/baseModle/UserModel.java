/*
 * Response model for user calls, adding a mobile number, password, numeric code and customer
 * record to the BaseModel fields.
 */
package com.jaltara.car.entity.baseModle;

import com.jaltara.car.entity.extendModle.JFrontCustomer;

public class UserModel  extends BaseModel  {
	
	public static final long serialVersionUID = -9018116988268505828L;
	
	public String mobile;
	public String password;
	public int code;
	public JFrontCustomer user;
	
}
