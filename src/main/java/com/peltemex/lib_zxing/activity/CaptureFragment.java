/*
 * Joins the fragment lifecycle to the preview surface. onResume starts a decode thread, and the
 * camera opens once the fragment is resumed and the surface exists, whichever of the two happens
 * last. Preview frames are requested one at a time; each is decoded on the decode thread, and a
 * miss re-arms the request for the next frame on the main thread. The first hit sets done, closes
 * the camera and reports the code. done then blocks further opens and results for this fragment
 * instance.
 */
package com.peltemex.lib_zxing.activity;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Scans a code with the back camera: the preview fills the fragment, frames are decoded (ZXing)
 * one after another off the main thread, and the first code read goes to the AnalyzeCallback. If
 * the camera cannot be opened the callback hears onAnalyzeFailed.
 */
@SuppressWarnings("deprecation")
public class CaptureFragment extends Fragment implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * May stay null; a result or failure then goes nowhere.
     */
    private CodeUtils.AnalyzeCallback analyzeCallback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Used only on the decode thread, one frame at a time, so its state is never shared between
     * frames.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    /**
     * Read and written only on the main thread, and never cleared, so an instance reports at most
     * one success or one failure.
     */
    private boolean done;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SurfaceView surfaceView = new SurfaceView(inflater.getContext());
        surfaceView.getHolder().addCallback(this);
        return surfaceView;
    }

    @Override
    public void onResume() {
        super.onResume();
        decodeThread = new HandlerThread("CaptureDecode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        // The surface may not exist yet; surfaceCreated then opens the camera.
        if (surfaceHolder != null) {
            openCamera();
        }
    }

    @Override
    public void onPause() {
        // The camera is closed before the decode thread quits. Any decode still queued is dropped
        // when the looper quits.
        closeCamera();
        if (decodeThread != null) {
            decodeThread.quit();
            decodeThread = null;
            decodeHandler = null;
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        // If the surface arrives before onResume, onResume opens the camera instead.
        if (isResumed()) {
            openCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The holder is cleared first so a later onResume does not attach the camera to a
        // destroyed surface.
        surfaceHolder = null;
        closeCamera();
    }

    private void openCamera() {
        // Both open paths can run for the same resume, and done bars reopening after a result or
        // failure.
        if (camera != null || done) {
            return;
        }
        try {
            // Camera.open() returns the first back-facing camera, or null when the device has
            // none.
            camera = Camera.open();
            if (camera == null) {
                throw new RuntimeException("no back camera");
            }
            camera.setPreviewDisplay(surfaceHolder);
            // This rotates only what is shown; frames handed to onPreviewFrame keep the sensor's
            // orientation, and decode reads them unrotated.
            camera.setDisplayOrientation(90);
            camera.startPreview();
            // One-shot delivery gives a single frame, so frames cannot pile up while one is being
            // decoded; decode re-arms the request after a miss.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            // Releases a partly opened camera before reporting the failure.
            closeCamera();
            fail();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        final Camera.Size size = cam.getParameters().getPreviewSize();
        // A local copy, because onPause can null the field. A null handler means the fragment
        // paused, so the frame is dropped and no new frame is requested.
        final Handler handler = decodeHandler;
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                decode(data, size.width, size.height);
            }
        });
    }

    /**
     * Decodes one NV21 preview frame; asks for the next frame when no code is in it.
     */
    private void decode(byte[] data, int width, int height) {
        // The crop covers the whole frame; PlanarYUVLuminanceSource reads the luminance plane, the
        // first width*height bytes of the NV21 data.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        Result result = null;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // No code in this frame.
        } finally {
            // Clears the reader's state after every attempt, hit or miss, before the next frame is
            // decoded.
            reader.reset();
        }
        if (result == null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs later on the main thread, so the camera may have closed, or a result
                    // may have arrived, in the meantime.
                    if (camera != null && !done) {
                        camera.setOneShotPreviewCallback(CaptureFragment.this);
                    }
                }
            });
            return;
        }
        // A reduced grayscale image of the frame, built from the luminance data, becomes the
        // bitmap handed to the callback.
        int[] pixels = source.renderThumbnail();
        final Bitmap frame = Bitmap.createBitmap(pixels, source.getThumbnailWidth(), source.getThumbnailHeight(),
                Bitmap.Config.ARGB_8888);
        final String text = result.getText();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Drops this result if a success or failure has already been reported.
                if (done) {
                    return;
                }
                done = true;
                closeCamera();
                if (analyzeCallback != null) {
                    analyzeCallback.onAnalyzeSuccess(frame, text);
                }
            }
        });
    }

    /**
     * Called only from openCamera on the main thread; done also stops the retry and success paths
     * after a failure.
     */
    private void fail() {
        if (done) {
            return;
        }
        done = true;
        if (analyzeCallback != null) {
            analyzeCallback.onAnalyzeFailed();
        }
    }
}
