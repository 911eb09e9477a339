package com.exception.android.meichexia.ui.qr_code;

/**
 * Posted by LoadQRCodeTask once the QR code image URL is known.
 */
public class LoadQRCodeEvent {
    /** URL of the QR code image */
    private String qrCode;
    /** URL the QR code stands for */
    private String url;

    public LoadQRCodeEvent(String qrCode, String url) {
        this.qrCode = qrCode;
        this.url = url;
    }

    public String getQrCode() {
        return qrCode;
    }
}
