/*
 * Names each account request, so a reply can say which request it answers.
 */
package com.ralvinex.net;

public enum ApiEvent {
    EVENT_LOGIN,
    EVENT_BIND_IDCARD,
    EVENT_LOG_OUT,
    EVENT_CHANGE_PWD,
    EVENT_SEND_CODE,
    EVENT_BIND_PHONE,
    EVENT_PAY_HISTORY
}
