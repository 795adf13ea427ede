/*
 * Runs a barcode scan screen through the journeyapps CaptureManager. onCreate sets the layout,
 * builds the manager around the scanner view, lets it read options from the launching intent and
 * saved state, and starts decoding. The back button just finishes. Later lifecycle callbacks,
 * permission results and state saves are forwarded to the manager, so capture must be set in
 * onCreate before any of them run.
 */
package com.cyvovex.onlApplication.card.orginal.util.tool;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.cyvovex.onlApplication.R;

public class ScanQrcodeCaptureActivity extends Activity {
    public CaptureManager capture;
    public DecoratedBarcodeView barcodeView;

    public ImageView backButton;

    /**
     * 设置布局并返回扫码视图
     * */
    public DecoratedBarcodeView initBarcodeView() {
        // The layout must be in place before any findViewById, because both the scanner view and
        // the back button are looked up from it.
        setContentView(R.layout.card_custome_qrcode_scan_view);
        return findViewById(R.id.card_zxing_barcode_scanner);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        barcodeView = initBarcodeView();

        capture = new CaptureManager(this, barcodeView);
        // Options are read from the intent before decoding starts, so they apply to this scan.
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();

        backButton = findViewById(R.id.card_title_view_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result goes only to the manager; the superclass method is not called.
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }

    /**
     * 重写这个方法实现自己定义键盘事件
     * */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets each key first, and default activity handling runs only when it
        // returns false.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
