/*
 * Serves binder transactions for a text recognizer: code 1 builds the OCR pipeline manager on
 * first use, code 2 stops and releases it, code 3 recognizes text in one image, and code 4 is
 * always refused. Recognition unwraps the image from the binder and feeds it to the native
 * pipeline by the format given in the options. It then rebuilds a block, line, element and symbol
 * hierarchy from the flat entity list the pipeline returns, mapping boxes back through a rotation
 * matrix. The only state shared between transactions is zbf_2, so code 1 must come before code 3,
 * and after code 2 another code 1 is needed. Failures leave the transaction as a thrown
 * RemoteException.
 */
package com.google.mlkit.vision.text.bundled.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.Image;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import app.hearth.MainActivity$$ExternalSyntheticLambda1;
import app.hearth.data.WebViewCookies;

import com.google.android.gms.common.internal.zzah;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.mlkit_vision_common.zzhp;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbabj;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbb;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbc;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbjy;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbkf;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbki;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbkk;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbku;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbld;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbnx;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zboa;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zboe;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbog;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zboi;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbok;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zboo;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbpb;
import com.google.android.gms.internal.mlkit_vision_text_common.zzbr;
import com.google.android.gms.internal.mlkit_vision_text_common.zzbt;
import com.google.android.libraries.vision.visionkit.pipeline.zbcz;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.text.pipeline.zbe;
import com.google.mlkit.vision.text.pipeline.zbf;
import com.google.mlkit.vision.text.pipeline.zbg;
import com.google.mlkit.vision.text.pipeline.zbi;
import com.google.mlkit.vision.text.pipeline.zbj;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;

import okhttp3.internal._UtilJvmKt$$ExternalSyntheticLambda0;

import okio.ByteString$Companion;

/* Aidl implementation of ITextRecognizer. */
public final class zba extends zbb implements zboa {
    /**
     * Pipeline manager. It is null until transaction 1 creates it and null again after transaction
     * 2 releases it; transaction 3 throws while it is null.
     */
    public zbi zbf_2;
    /**
     * Context handed to the pipeline manager when transaction 1 builds it.
     */
    public final Context zba_2;
    /**
     * Config label; transaction 1 refuses to build the manager while it is null.
     */
    public final String zbb;
    /**
     * Model name; when null, transaction 1 uses "mlkit-google-ocr-models" instead.
     */
    public final String zbd;
    /**
     * Languages string; when null, transaction 1 passes an empty string to the pipeline config.
     */
    public final String zbe;
    /**
     * Flag passed unchanged as the last argument of the pipeline config built in transaction 1.
     */
    public final boolean zbc_2;

    /**
     * Only stores the settings; no native library is loaded and no pipeline is built until
     * transaction 1 arrives. The descriptor string passed to the superclass names the interface
     * these transactions belong to.
     */
    public zba(Context context, String configLabel, String modelName, String languages, boolean enableFlag) {
        super("com.google.mlkit.vision.text.aidls.ITextRecognizer");
        this.zba_2 = context;
        this.zbb = configLabel;
        this.zbd = modelName;
        this.zbe = languages;
        this.zbc_2 = enableFlag;
    }

    /**
     * Dispatches on the transaction code and returns true once the reply is written; any code
     * other than 1 to 4 falls through to return false.
     */
    @Override
    public final boolean zba(int code, Parcel data, Parcel reply) throws RemoteException {
        // Initialize the pipeline.
        if (code == 1) {
            // Languages default to an empty string so the pipeline config never receives null.
            Context context = this.zba_2;
            String languages = this.zbe;
            if (languages == null) {
                languages = "";
            }
            // A repeated transaction 1 finds the manager already built and only writes an empty
            // success reply, so initialization happens at most once per manager.
            if (this.zbf_2 == null) {
                // The native OCR library must be loaded before the manager is constructed, since
                // constructing and initializing the pipeline comes right after.
                System.loadLibrary("mlkit_google_ocr_pipeline");
                String str = this.zbb;
                if (str == null) {
                    MainActivity$$ExternalSyntheticLambda1.m("Null configLabel");
                    return false;
                }
                // The model name falls back to "mlkit-google-ocr-models" when none was configured,
                // so the config always names a model.
                this.zbf_2 =
                        new zbi(
                                context,
                                new zbe(
                                        str,
                                        this.zbd != null ? this.zbd : "mlkit-google-ocr-models",
                                        languages,
                                        this.zbc_2));
                // zbc() returns a status whose zbb.zbc() is true on failure. In that case the
                // RemoteException it carries is rethrown, but zbf_2 keeps the manager, so a later
                // call finds it set.
                com.google.mlkit.vision.text.pipeline.zbb status = this.zbf_2.zbc();
                if (status.zbb.zbc()) {
                    throw ((RemoteException) status.zbb.zba());
                }
            }
            // Success carries no payload, just the no-exception marker.
            reply.writeNoException();
            return true;
        }
        // Release the pipeline.
        if (code == 2) {
            // Releasing with no manager is a no-op that still replies success, so transaction 2
            // can be repeated.
            zbi manager = this.zbf_2;
            if (manager != null) {
                com.google.android.libraries.vision.visionkit.pipeline.alt.zbc pipeline = manager.zba;
                if (pipeline != null) {
                    // When the manager's zbb flag is set, the pipeline must first stop cleanly. If
                    // its handle is already 0 or stop fails, the method returns false before zbf_2
                    // is cleared, so the manager stays in place.
                    if (manager.zbb) {
                        long handle = pipeline.zbd;
                        if (handle == 0) {
                            _UtilJvmKt$$ExternalSyntheticLambda0.m$4("Pipeline has been closed or was not initialized");
                            return false;
                        }
                        // The native stop call takes the handle, which is nonzero here because of
                        // the check just above.
                        boolean stopped = pipeline.zbc.stop(handle);
                        if (!stopped) {
                            _UtilJvmKt$$ExternalSyntheticLambda0.m$4("Pipeline did not stop successfully.");
                            return false;
                        }
                    }
                    com.google.android.libraries.vision.visionkit.pipeline.alt.zbc lockedPipeline = manager.zba;
                    // Stop, close and zeroing the handle happen under the pipeline's own lock, so
                    // they do not interleave with other code that locks it. A handle already at 0
                    // skips the native calls, which keeps a second close from reaching native
                    // code.
                    synchronized (lockedPipeline) {
                        long handle = lockedPipeline.zbd;
                        if (handle != 0) {
                            lockedPipeline.zbc.stop(handle);
                            lockedPipeline.zbc.close(lockedPipeline.zbd, lockedPipeline.zbe, lockedPipeline.zbf, lockedPipeline.zbg, lockedPipeline.zbh);
                            // Zeroing the handle marks the pipeline closed; the check before stop
                            // relies on this value.
                            lockedPipeline.zbd = 0L;
                            lockedPipeline.zbc.zba();
                        }
                    }
                    // Dropping the pipeline reference means later code that reads manager.zba sees
                    // null.
                    manager.zba = null;
                }
                manager.zbb = false;
                // The manager's zbe flag is set again here; recognition reads it as the firstRun
                // value of its result and clears it after a success.
                manager.zbe = true;
                // Clearing the field forces a new transaction 1 before the next recognition.
                this.zbf_2 = null;
            }
            reply.writeNoException();
            return true;
        }
        // Recognize text in an image.
        if (code == 3) {
            // The image arrives as a wrapped object; the branch taken below decides what type it
            // is unwrapped as (Bitmap, Image or ByteBuffer).
            IObjectWrapper imageWrapper = ObjectWrapper.asInterface(data.readStrongBinder());
            Parcelable.Creator<zbnx> creator = zbnx.CREATOR;
            // A leading int of 0 means no options were sent. Otherwise the options are read with
            // their parcel creator and supply the format, rotation, width and height used below.
            zbnx options = data.readInt() == 0 ? null : creator.createFromParcel(data);
            zbc.zbb(data);
            zbi manager = this.zbf_2;
            if (manager == null) {
                throw new RemoteException("Process is started without initiation.");
            }
            // Asking the manager for its status again lets a failed pipeline setup turn into an
            // error result instead of running recognition.
            com.google.mlkit.vision.text.pipeline.zbb initStatus = manager.zbc();
            com.google.mlkit.vision.text.pipeline.zba result;
            if (initStatus.zbb.zbc()) {
                result = com.google.mlkit.vision.text.pipeline.zba.zbe(initStatus);
            } else {
                try {
                    int format = options.zba;
                    int rotation = options.zbd;
                    // Maps the input rotation to the pipeline's orientation code.
                    int orientation = rotation != 1 ? rotation != 2 ? rotation != 3 ? 1 : 2 : 3 : 4;
                    zbki pipelineResult;
                    // A format of -1 selects the Bitmap path; every other value must be one of the
                    // three image formats below or it ends in the unsupported-format error.
                    if (format == -1) {
                        Log.d("PipelineManager", "Start process bitmap");
                        Bitmap bitmap = (Bitmap) ObjectWrapper.unwrap(imageWrapper);
                        zzah.checkNotNull(bitmap);
                        // Converting to ARGB_8888 makes a copy that keeps the original mutability.
                        // The caller's bitmap is left untouched and the copy is what reaches the
                        // pipeline.
                        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
                            Log.d("PipelineManager", "Input bitmap is not ARGB_8888 config. Converting it to ARGB_8888 from ".concat(String.valueOf(bitmap.getConfig())));
                            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, bitmap.isMutable());
                        }
                        com.google.android.libraries.vision.visionkit.pipeline.alt.zbc pipeline = manager.zba;
                        zzah.checkNotNull(pipeline);
                        // The timestamp is elapsed realtime in milliseconds times 1000, that is
                        // microseconds; for example 1500 ms becomes 1,500,000.
                        pipelineResult = pipeline.zbi(SystemClock.elapsedRealtime() * 1000L, bitmap, orientation);
                    } else if (format == 35) {
                        Log.d("PipelineManager", "Start process YUV");
                        Object unwrapped = ObjectWrapper.unwrap(imageWrapper);
                        zzah.checkNotNull(unwrapped);
                        Image.Plane[] planes = ((Image) unwrapped).getPlanes();
                        com.google.android.libraries.vision.visionkit.pipeline.alt.zbc pipeline = manager.zba;
                        zzah.checkNotNull(pipeline);
                        long timestamp = SystemClock.elapsedRealtime() * 1000L;
                        zzah.checkNotNull(planes[0]);
                        // Planes 0, 1 and 2 are read as the Y, U and V buffers, and each plane is
                        // checked for null before it is used.
                        ByteBuffer yBuffer = planes[0].getBuffer();
                        zzah.checkNotNull(planes[1]);
                        ByteBuffer uBuffer = planes[1].getBuffer();
                        zzah.checkNotNull(planes[2]);
                        ByteBuffer vBuffer = planes[2].getBuffer();
                        zzah.checkNotNull(planes[0]);
                        // Only planes 0 and 1 supply row strides and only plane 1 supplies the
                        // pixel stride, so the V plane is taken to share the U plane's layout.
                        // Width and height come from the options, not from the Image.
                        int yRowStride = planes[0].getRowStride();
                        zzah.checkNotNull(planes[1]);
                        int uvRowStride = planes[1].getRowStride();
                        zzah.checkNotNull(planes[1]);
                        pipelineResult = pipeline.zbj(timestamp, yBuffer, uBuffer, vBuffer, options.zbb, options.zbc, yRowStride, uvRowStride, planes[1].getPixelStride(), orientation);
                    } else if (format == 17) {
                        Log.d("PipelineManager", "Start process NV21");
                        // NV21 frames arrive as a single ByteBuffer.
                        ByteBuffer byteBuffer = (ByteBuffer) ObjectWrapper.unwrap(imageWrapper);
                        zzah.checkNotNull(byteBuffer);
                        // A buffer without a backing array is copied from position 0 up to its
                        // limit into a heap array. The buffer passed on is always array-backed,
                        // and the caller's buffer position ends at its limit.
                        if (!byteBuffer.hasArray()) {
                            byteBuffer.rewind();
                            byte[] bytes = new byte[byteBuffer.limit()];
                            byteBuffer.get(bytes);
                            byteBuffer = ByteBuffer.wrap(bytes);
                        }
                        com.google.android.libraries.vision.visionkit.pipeline.alt.zbc pipeline = manager.zba;
                        zzah.checkNotNull(pipeline);
                        // zbj.zba combines the buffer with the options before the pipeline runs
                        // it.
                        pipelineResult = pipeline.zbe(zbj.zba(byteBuffer, options));
                    } else if (format == 842094169) {
                        //YV12
                        Log.d("PipelineManager", "Start process YV12");

                        // Get the YV12 data
                        Object unwrapped = ObjectWrapper.unwrap(imageWrapper);
                        zzah.checkNotNull(unwrapped);
                        ByteBuffer bufferYV12 = (ByteBuffer) unwrapped;
                        // Rewinding makes the absolute reads below start from index 0 of the
                        // frame.
                        bufferYV12.rewind();

                        //convert yv12buffer to nv21buffer
                        int byteBufferLength = bufferYV12.limit();
                        // The buffer is taken as tightly packed 4:2:0 YV12 data, so one sixth of
                        // its length is the size of one chroma plane and four times that is the Y
                        // plane. For a 4x2 frame the buffer holds 12 bytes, yLength is 2, Y fills
                        // bytes 0 to 7, V fills 8 to 9 and U fills 10 to 11.
                        int yLength = byteBufferLength/6;
                        ByteBuffer bufferNV21 = ByteBuffer.allocate(byteBufferLength);

                        //fill y plane
                        for (int i = 0; i<4*yLength; i++){
                            // The Y plane is copied byte for byte, since YV12 and NV21 store luma
                            // the same way.
                            bufferNV21.put(i, bufferYV12.get(i));
                        }

                        //fill interleaved v, u plane
                        for (int i = 0; i<2*yLength; i++){
                            //interleave v and u
                            int srcIdx = (i/2) + ((i%2)*yLength) + 4*yLength;
                            // Even i reads the V plane at 4*yLength + i/2 and odd i reads the U
                            // plane yLength bytes later, which gives NV21's V, U order. In the 4x2
                            // example i = 0, 1, 2, 3 reads source bytes 8, 10, 9, 11.
                            bufferNV21.put(i + 4*yLength , bufferYV12.get(srcIdx));
                        }

                        // From here the converted buffer goes through the same call as the NV21
                        // path.
                        com.google.android.libraries.vision.visionkit.pipeline.alt.zbc pipeline = manager.zba;
                        zzah.checkNotNull(pipeline);
                        pipelineResult = pipeline.zbe(zbj.zba(bufferNV21, options));
                    } else {
                        throw new MlKitException(3, "Unsupported image format: " + options.zba);
                    }

                    // A result with no value becomes an error status with code 3 instead of an
                    // exception, and it is rethrown below like any other failure.
                    if (!pipelineResult.zbc()) {
                        result = com.google.mlkit.vision.text.pipeline.zba.zbe(new com.google.mlkit.vision.text.pipeline.zbb(3,
                                new zbkk(new RemoteException("VisionKit pipeline returns empty result."))));
                    } else {
                        Log.d("PipelineManager", "OCR process succeeded via visionkit pipeline.");
                        // The successful value is cast to the pipeline output type, whose flat
                        // entity list feeds the four passes below.
                        zbcz output = (zbcz) pipelineResult.zba();
                        int width = options.zbb;
                        int height = options.zbc;
                        // Maps coordinates from the pipeline back into the rotated input frame.
                        Matrix matrix;
                        // Rotation 0 leaves the matrix null, so boxes are converted with no
                        // transform.
                        if (rotation == 0) {
                            matrix = null;
                        } else {
                            matrix = new Matrix();
                            // Boxes are moved so the frame center is the origin, rotated by
                            // rotation times 90 degrees, then moved back. For 640x480 and rotation
                            // 1 the steps are translate(-320, -240), rotate 90 and translate(240,
                            // 320).
                            matrix.postTranslate(-width / 2.0F, -height / 2.0F);
                            matrix.postRotate(rotation * 90);
                            // For rotation 2 width and height are swapped before the final
                            // translate, so that translate(height/2, width/2) still lands on the
                            // unrotated center. For 640x480 this gives translate(320, 240) after a
                            // 180 degree turn.
                            if (rotation % 2 == 0) {
                                int swap = height;
                                height = width;
                                width = swap;
                            }
                            matrix.postTranslate(height / 2.0F, width / 2.0F);
                        }
                        // Read before the flag is cleared below, so firstRun is true only for the
                        // first successful result after the flag was last set.
                        boolean firstRun = manager.zbe;
                        com.google.mlkit.vision.text.pipeline.zbb okStatus = new com.google.mlkit.vision.text.pipeline.zbb(0, zbjy.zba);
                        // Each entity's zbe() holds the list index of its parent entity. Each pass
                        // below looks up children by the current entity's own index i, so the
                        // passes must run in this order: symbols, then elements, lines and blocks.
                        List<zbabj> entities = output.zbe().zbf();
                        // Each map keys a builder of children by parent index. The block pass
                        // removes what it uses from linesByParent, so whatever remains there is
                        // treated as orphan lines.
                        HashMap<Integer, zbku> elementsByParent = new HashMap<>();
                        HashMap<Integer, zbku> symbolsByParent = new HashMap<>();
                        HashMap<Integer, zbku> linesByParent = new HashMap<>();

                        // Symbols, grouped by their parent element.
                        for (zbabj entity : entities) {
                            if (entity.zbI() == 6) {
                                // Every level converts its entity box the same way: rotated box,
                                // then corner points, then an axis-aligned Rect mapped through the
                                // matrix. Confidence and angle come from the entity and from the
                                // rotated box.
                                zbpb rotatedBox = zbf.zbb(entity.zbf());
                                List cornerPoints = zbf.zbc(rotatedBox);
                                String text = entity.zbH();
                                Rect boundingBox = zbf.zba(cornerPoints, matrix);
                                float confidence = entity.zbc();
                                float angle = rotatedBox.zba();
                                zboo symbol = new zboo(text, boundingBox, cornerPoints, confidence, angle);
                                // Symbols that share a parent index are collected in one builder,
                                // in list order.
                                Integer parent = entity.zbe();
                                zbku builder;
                                if (symbolsByParent.containsKey(parent)) {
                                    builder = symbolsByParent.get(parent);
                                } else {
                                    builder = new zbku();
                                    symbolsByParent.put(parent, builder);
                                }
                                zzah.checkNotNull(builder);
                                builder.zba(symbol);
                            }
                        }

                        // Elements, grouped by their parent line.
                        for (int i = 0; i < entities.size(); i++) {
                            zbabj entity = entities.get(i);
                            if (entity.zbI() == 1) {
                                zbpb rotatedBox = zbf.zbb(entity.zbf());
                                List cornerPoints = zbf.zbc(rotatedBox);
                                // The element's own list index is the key under which its symbols
                                // were grouped in the previous pass.
                                Integer index = i;
                                zbld children;
                                if (symbolsByParent.containsKey(index)) {
                                    zbku childBuilder = symbolsByParent.get(index);
                                    zzah.checkNotNull(childBuilder);
                                    children = childBuilder.zbb();
                                } else {
                                    // An element with no symbols gets the shared zbld.zba list
                                    // rather than a freshly built one.
                                    children = zbld.zba;
                                }
                                String text = entity.zbH();
                                Rect boundingBox = zbf.zba(cornerPoints, matrix);
                                String language = zbg.zba(entity.zbh().zbf());
                                float confidence = entity.zbc();
                                float angle = rotatedBox.zba();
                                zzah.checkNotNull(children);
                                zbog element = new zbog(confidence, angle, boundingBox, text, language, cornerPoints, children);
                                // Elements are grouped under their parent line's index so the line
                                // pass can find them by its own index.
                                Integer parent = entity.zbe();
                                zbku builder;
                                if (elementsByParent.containsKey(parent)) {
                                    builder = elementsByParent.get(parent);
                                } else {
                                    builder = new zbku();
                                    elementsByParent.put(parent, builder);
                                }
                                zzah.checkNotNull(builder);
                                builder.zba(element);
                            }
                        }

                        // Lines, grouped by their parent block.
                        for (int i = 0; i < entities.size(); i++) {
                            zbabj entity = entities.get(i);
                            if (entity.zbI() == 3) {
                                zbpb rotatedBox = zbf.zbb(entity.zbf());
                                List cornerPoints = zbf.zbc(rotatedBox);
                                Integer index = i;
                                zbld children;
                                // A line picks up the elements grouped under its own list index; a
                                // line with none gets zbld.zba.
                                if (elementsByParent.containsKey(index)) {
                                    zbku childBuilder = elementsByParent.get(index);
                                    zzah.checkNotNull(childBuilder);
                                    children = childBuilder.zbb();
                                } else {
                                    children = zbld.zba;
                                }
                                String text = entity.zbH();
                                Rect boundingBox = zbf.zba(cornerPoints, matrix);
                                String language = zbg.zba(entity.zbh().zbf());
                                zzah.checkNotNull(children);
                                float confidence = entity.zbc();
                                float angle = rotatedBox.zba();
                                zboi line = new zboi(confidence, angle, boundingBox, text, language, cornerPoints, children);
                                Integer parent = entity.zbe();
                                zbku builder;
                                if (linesByParent.containsKey(parent)) {
                                    builder = linesByParent.get(parent);
                                } else {
                                    builder = new zbku();
                                    // The parent index keys the builder the same way the elements
                                    // pass does, so the block pass can find a block's lines by its
                                    // own index.
                                    linesByParent.put(entity.zbe(), builder);
                                }
                                zzah.checkNotNull(builder);
                                builder.zba(line);
                            }
                        }

                        // Blocks, with their lines joined into the block text.
                        zbku blocks = new zbku();
                        // Blocks are added in entity-list order, before any orphan-line blocks.
                        for (int i = 0; i < entities.size(); i++) {
                            zbabj entity = entities.get(i);
                            if (entity.zbI() == 4) {
                                List cornerPoints = zbf.zbc(zbf.zbb(entity.zbf()));
                                zbld lines = zbld.zba;
                                Integer index = i;
                                if (linesByParent.containsKey(index)) {
                                    zbku lineBuilder = linesByParent.get(index);
                                    zzah.checkNotNull(lineBuilder);
                                    lines = lineBuilder.zbb();
                                    // Removing the consumed group is what lets the next loop tell
                                    // which lines had no block.
                                    linesByParent.remove(index);
                                }
                                // The block text is the line list joined by zzhp.zbb through this
                                // joiner; the block's language comes from the entity, and a block
                                // carries no confidence or angle.
                                WebViewCookies lineJoiner = new WebViewCookies((byte) 16);
                                String text = zzhp.zbb(lines != null ? new zzbr(lines, (zbkf) lineJoiner)
                                        : new zzbt(lines, (zbkf) lineJoiner));
                                Rect boundingBox = zbf.zba(cornerPoints, matrix);
                                String language = zbg.zba(entity.zbh().zbf());
                                blocks.zba(new zboe(text, boundingBox, cornerPoints, language, lines));
                            }
                        }

                        // Lines without a block become blocks of their own.
                        for (zbku lineBuilder : linesByParent.values()) {
                            // Each leftover line becomes a one-line block built from its own
                            // fields. HashMap iteration order is not defined, so these groups
                            // follow the real blocks in no fixed order.
                            zbld orphanLines = lineBuilder.zbb();
                            int count = orphanLines.zbc;
                            for (int j = 0; j < count; j++) {
                                zboi line = (zboi) orphanLines.get(j);
                                Object[] single = new Object[1];
                                single[0] = line;
                                blocks.zba(new zboe(line.zba, line.zbb, line.zbc, line.zbd, new zbld(1, single)));
                            }
                        }

                        // The full text is all blocks joined through a second joiner, in the same
                        // way a block's text joins its lines.
                        zbld allBlocks = blocks.zbb();
                        ByteString$Companion blockJoiner = new ByteString$Companion((byte) 17);
                        String fullText = zzhp.zbb(allBlocks != null ? new zzbr(allBlocks, (zbkf) blockJoiner)
                                : new zzbt(allBlocks, (zbkf) blockJoiner));
                        zbok recognized = new zbok(fullText, allBlocks);
                        // The result pairs the success status with the recognized text and an
                        // empty zbld.zba list, and records whether this was the first run.
                        result = new com.google.mlkit.vision.text.pipeline.zba(okStatus, recognized, zbld.zba, firstRun);
                        // Clearing the flag means later successes report firstRun as false until a
                        // release sets it again.
                        manager.zbe = false;
                    }
                } catch (MlKitException e) {
                    // Any MlKitException thrown above becomes an error status with code 2,
                    // including the unsupported-format one thrown with code 3. The exception's
                    // message is appended to the text.
                    String format = "Failed to process input image.".concat(String.valueOf(e.getMessage()));
                    result = com.google.mlkit.vision.text.pipeline.zba.zbe(new com.google.mlkit.vision.text.pipeline.zbb(2, new zbkk(new RemoteException(format))));
                }
            }
            // Success and failure from every path meet here. Only success writes a reply; failure
            // rethrows the RemoteException carried in the status.
            com.google.mlkit.vision.text.pipeline.zbb resultStatus = result.zba;
            if (!resultStatus.zbb.zbc()) {
                zbok recognizedText = result.zbb;
                reply.writeNoException();
                // The 1 marks a non-null result ahead of its body, matching the presence flag this
                // method reads for the options.
                reply.writeInt(1);
                // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, since the object is written
                // as a return value.
                recognizedText.writeToParcel(reply, 1);
                return true;
            }
            throw ((RemoteException) resultStatus.zbb.zba());
        }
        // The arguments are read in the same order as transaction 3 before the call is refused, so
        // this code always ends in a RemoteException.
        if (code == 4) {
            ObjectWrapper.asInterface(data.readStrongBinder());
            Parcelable.Creator<zbnx> creator = zbnx.CREATOR;
            zbnx options = data.readInt() == 0 ? null : creator.createFromParcel(data);
            zbc.zbb(data);
            throw new RemoteException("#recognizeBitmap should not be triggered from text thick client.");
        }

        // Returning false tells the caller the transaction code was not handled.
        return false;
    }
}
