package com.renriren.king.antifraud;

import com.renriren.king.bean.BaseBean;

/** The server's acknowledgement of an ad show or close report. */
public class AdReportResp extends BaseBean {
}
