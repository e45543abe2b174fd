// Stand-in for SimpleZXing's scanner screen simplezxing.activity.ZxingCaptureActivity: a plain stand-in written from
// this app's callers (PiecesUploadActivity). The camera is not rebuilt: the user types or pastes the code, or picks
// an image of it, which ZXing core decodes. OK returns RESULT_OK with the text in the extra "SCAN_RESULT"; back
// cancels. Its layout is built in code.
package simplezxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

/**
 * A picked image is decoded on the main thread with the TRY_HARDER hint, and a decoded code only
 * fills the text field, so the user still confirms with OK; a canceled pick does nothing, while an
 * undecodable image or a failed read shows a toast.
 */
public class ZxingCaptureActivity extends Activity {

    private static final int REQUEST_PICK_IMAGE = 1;

    private EditText etCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        etCode = new EditText(this);
        etCode.setHint("请输入或粘贴条码");
        Button btnPick = new Button(this);
        btnPick.setText("从相册识别");
        btnPick.setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_IMAGE));
        Button btnOk = new Button(this);
        btnOk.setText("确定");
        btnOk.setOnClickListener(v -> {
            String code = etCode.getText().toString().trim();
            if (code.isEmpty()) {
                Toast.makeText(this, "请输入条码", Toast.LENGTH_SHORT).show();
                return;
            }
            setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
            finish();
        });
        layout.addView(etCode);
        layout.addView(btnPick);
        layout.addView(btnOk);
        setContentView(layout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String code = null;
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(
                        new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
                code = new MultiFormatReader().decode(binary,
                        Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
            }
        } catch (IOException | ReaderException | RuntimeException e) {
            code = null;
        }
        if (code == null) {
            Toast.makeText(this, "未识别到条码", Toast.LENGTH_SHORT).show();
        } else {
            etCode.setText(code);
        }
    }
}
