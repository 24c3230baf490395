/*
 * Stand-in for ML Kit's on-device text recognition, whose native library cannot load here: the
 * image is written to a PNG and read by Debian's tesseract (package tesseract-ocr). Its output
 * becomes one block per paragraph, one line per line of text.
 */
package com.google.mlkit.vision.text;

import android.graphics.Bitmap;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class TextRecognition {
    /**
     * Options are ignored; ML Kit picks its script model from them.
     */
    public static TextRecognizer getClient(TextRecognizerOptions options) {
        return new TextRecognizer() {
            @Override
            public Task<Text> process(InputImage image) {
                // Blocks until tesseract exits, returning a finished Task; ML Kit's process
                // returns at once.
                try {
                    return Tasks.forResult(read(image.getBitmapInternal()));
                } catch (Exception e) {
                    return Tasks.forException(e);
                }
            }

            // Does nothing here; ML Kit's close releases the recognizer.
            @Override
            public void close() {
            }
        };
    }

    private static Text read(Bitmap bitmap) throws IOException, InterruptedException {
        File png = File.createTempFile("recognize", ".png");
        try {
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Process process = new ProcessBuilder("tesseract", png.getPath(), "stdout").redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (process.waitFor() != 0) throw new IOException("tesseract could not read the image");
            List<Text.TextBlock> blocks = new ArrayList<>();
            for (String paragraph : output.split("\\n\\s*\\n")) {
                List<Text.Line> lines = new ArrayList<>();
                for (String line : paragraph.split("\\n")) if (!line.isBlank()) lines.add(new Text.Line(line.trim()));
                if (!lines.isEmpty()) blocks.add(new Text.TextBlock(lines));
            }
            return new Text(blocks);
        } finally {
            png.delete();
        }
    }
}
