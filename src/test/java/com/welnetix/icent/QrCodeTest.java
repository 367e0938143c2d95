/*
 * Opens the QR features through the same dashboard menu path a tile tap uses. The first test has
 * the app generate the user's own code and then reads back the picture the app keeps, down to its
 * content. The second feeds barcodes straight to the scanner's listener and checks how the result
 * is labelled. decode loads the picture from its address and reads it with ZXing, so the test
 * checks the content and not only the address.
 */
package com.welnetix.icent;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.vision.barcode.Barcode;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import fragments.DashboardMenu;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.imageio.ImageIO;

import models.Menus;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The user's own QR code. */
public class QrCodeTest extends SignedIn {

    /** The text a QR code picture holds. */
    static String decode(String address) throws Exception {
        BufferedImage picture;
        // try-with-resources closes the stream even if ImageIO fails. ImageIO gives null for a
        // format it cannot read, and getWidth would then throw.
        try (InputStream in = new URL(address).openStream()) {
            picture = ImageIO.read(in);
        }
        // Reads all pixels row by row as packed RGB ints, with the scan width equal to the
        // picture's width, which is the layout RGBLuminanceSource expects.
        int[] pixels = picture.getRGB(0, 0, picture.getWidth(), picture.getHeight(), null, 0, picture.getWidth());
        RGBLuminanceSource source = new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels);
        // HybridBinarizer turns the luminance into black and white before QRCodeReader looks for
        // the code. A picture with no readable code throws.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void myQrCodeIsMadeForTheUserAndKept() throws Exception {
        Menus tile = new Menus("50", "0", null, "101", "My QR code", null, "", "UserQrCode", null, null, null);
        // setMainMenuAdapterEvents returns the Intent for the tile, chosen by its "UserQrCode"
        // value, and the screen is built from it.
        Intent open = DashboardMenu.setMainMenuAdapterEvents(app, tile, "", "", 1, null, null, false, "", 0);
        QrCode screen = Robolectric.buildActivity(QrCode.class, open).setup().get();
        View generate = screen.findViewById(R.id.generate_qrcode_tv);
        generate.performClick();
        // The generate button is hidden once a code exists, so its going gone means the address
        // has been stored.
        DartSide.waitFor(() -> generate.getVisibility() == View.GONE);

        String kept = app.getSharedPreferences("ExactPreference", Context.MODE_PRIVATE).getString("SHARED_USER_QR_CODE", "");
        // The kept address must point at the test server's files for this user.
        assertTrue(kept, kept.startsWith(server.baseUrl() + "files/qr-5001"));
        // The code's text is Base64 and is decoded as UTF-8 JSON. Here it holds the page, the user
        // 5001 and institute 101.
        String content = new String(Base64.getDecoder().decode(decode(kept)), StandardCharsets.UTF_8);
        assertEquals("{\"PageURL\":\"UserQRCode\",\"UserID\":\"5001\",\"InstituteID\":\"101\"}", content);
    }

    @Test
    public void theScannerShowsADecodedTextAndMarksADecodedWebLink() throws Exception {
        Menus tile = new Menus("51", "0", null, "101", "Scan a QR code", null, "", "QRCodeScanner", null, null, null);
        // The "QRCodeScanner" value selects the scanner screen.
        Intent open = DashboardMenu.setMainMenuAdapterEvents(app, tile, "", "", 1, null, null, false, "", 0);
        QRcodeDetect screen = Robolectric.buildActivity(QRcodeDetect.class, open).setup().get();
        TextView header = screen.findViewById(R.id.qrcode_detect_result_header_lyt);
        TextView value = screen.findViewById(R.id.qrcode_detect_result_display_lyt);

        Barcode text = new Barcode();
        text.displayValue = "Room 12, Main building";
        // Calls the scanner's listener directly with a Barcode, in place of a camera scan. Only
        // displayValue is set.
        screen.listener.onScanned(text);
        // The listener's display update runs on the main looper, so it is idled before the labels
        // are read.
        shadowOf(getMainLooper()).idle();
        assertEquals("Text :", header.getText().toString());
        assertEquals("Room 12, Main building", value.getText().toString());

        Barcode link = new Barcode();
        link.displayValue = "https://www.portal.example/welcome";
        screen.listener.onScanned(link);
        shadowOf(getMainLooper()).idle();
        // The same screen relabels the header for a web address, so one scanner shows both kinds
        // in turn.
        assertEquals("WebLink :", header.getText().toString());
        assertEquals("https://www.portal.example/welcome", value.getText().toString());
    }
}
