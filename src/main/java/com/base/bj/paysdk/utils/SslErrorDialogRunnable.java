/*
 * Shows a two-button confirmation dialog over the TrPay instance's current activity; either button
 * opens the loading dialog and schedules TrPay's delayed order-status query, whose result reaches
 * payHandler.
 */
package com.base.bj.paysdk.utils;

import android.view.View;

public final class SslErrorDialogRunnable implements Runnable{
    private final TrPay pay;

    SslErrorDialogRunnable(TrPay pay){
        this.pay = pay;
    }

    public void run(){
        PayDialogs.showConfirmDialog("温馨提示", "", 
            "取消", "确定", new View.OnClickListener() {

                // Both buttons run this same sequence, so the choice does not change what happens
                // next.
                public void onClick(View v){
                    pay.getLoadingDialog().show(pay.getActivityRef().get());
                    pay.queryWxOrder();
                }
            }, 
            new View.OnClickListener() {

                public void onClick(View v){
                    pay.getLoadingDialog().show(pay.getActivityRef().get());
                    pay.queryWxOrder();
                }
            }, 
            pay.getActivityRef().get());
    }
}
