package com.jaltanix.fansee.system.network.request;

public class SetupPasswordReq extends LoginReq {
}
