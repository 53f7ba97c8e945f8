package com.vallaria.ad.bean;

import java.util.List;

/** The ads that a factory which is not the main one loaded, kept for the main factory. */
public class AdResult {
    private List list;

    public void setList(List list) {
        this.list = list;
    }
}
