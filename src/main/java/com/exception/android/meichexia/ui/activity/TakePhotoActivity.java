/*
 * Lets the user fill a fixed set of order photo slots from the gallery or the camera, then
 * compresses and uploads each filled slot for one order. A TakePhotoEvent picks the target slot
 * and opens the source dialog. The returned content URI is turned into a file path and handed to
 * the adapter at that slot. The images map, the target position and the pending camera URI are
 * saved and restored when the activity is recreated. On commit the four required slots are checked
 * and the uploads run in turn on a background task. Success ends the screen with RESULT_OK.
 */
package com.exception.android.meichexia.ui.activity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.exception.android.dmcore.domain.FileType;
import com.exception.android.dmcore.helper.CroutonHelper;
import com.exception.android.dmcore.helper.FileHelper;
import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.http.request.Form;
import com.exception.android.dmcore.ui.DMActivity;
import com.exception.android.dmcore.util.BitmapUtil;
import com.exception.android.meichexia.R;
import com.exception.android.meichexia.context.config.JsonType;
import com.exception.android.meichexia.context.config.Server;
import com.exception.android.meichexia.domain.OrderImageType;
import com.exception.android.meichexia.event.TakePhotoEvent;
import com.exception.android.meichexia.ui.adapter.ImageTakePhotoSaveAdapter;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 拍照
 */
public class TakePhotoActivity extends DMActivity {
    /**
     * Item positions in the source dialog, matching the order of its items array: 0 is the album
     * and 1 is the camera.
     */
    private static final int SELECT_PICTURE = 0;
    private static final int SELECT_CAMERA = 1;

    /**
     * Request codes for startActivityForResult. onActivityResult switches on them to tell a
     * gallery pick from a camera shot.
     */
    public static final int RESULT_CODE_ALBUM = 1000;
    public static final int RESULT_CODE_CAMERA = 1001;

    /**
     * Intent extras from the caller. ARG_START_INDEX is the server-side index of slot 0; if it is
     * missing it reads as -1 and the screen finishes.
     */
    public static final String ARG_ORDER_ID = "ARG_ORDER_ID";
    public static final String ARG_START_INDEX = "ARG_START_INDEX";

    /**
     * Bundle keys for the state that has to survive recreation while the picker or the camera is
     * in front.
     */
    public static final String SAVE_PHOTO_URI = "SAVE_PHOTO_URI";
    public static final String SAVE_IMAGE = "SAVE_IMAGE";
    public static final String SAVE_POSITION = "SAVE_POSITION";

    @ViewInject(R.id.actionBarBackImageView)
    private ImageView actionBarBackImageView;

    @ViewInject(R.id.actionBarTitleTextView)
    private TextView actionBarTitleTextView;

    @ViewInject(R.id.actionBarMenuText)
    private TextView actionBarMenuText;

    @ViewInject(R.id.actionBarBackLayout)
    private LinearLayout actionBarBackLayout;

    @ViewInject(R.id.actionBarMenuLayout)
    private LinearLayout actionBarMenuLayout;

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    //column
    public static final int NUM_COLUMNS = 3;

    private ImageTakePhotoSaveAdapter adapter;
    /**
     * Maps each slot index to a stored file path, with one key per OrderImageType. A null or empty
     * value means the slot is not filled. The map is given to the adapter and read later by the
     * upload task.
     */
    private HashMap<Integer, String> images;
    /**
     * Target URI of the pending camera shot. It is created before the camera starts and read back
     * when the camera returns.
     */
    private Uri photoUri;

    private String orderId;
    private int startIndex;

    private AlertDialog dialog;

    /**
     * Slot that the next picked or shot image fills; it is set from TakePhotoEvent.
     */
    private int position = 0;

    private ProgressDialog progressDialog;

    @Override
    protected void initIntentAndFinishOnError() {
        orderId = getIntent().getStringExtra(ARG_ORDER_ID);
        // -1 serves as the missing marker, because getIntExtra returns the default when the extra
        // is absent.
        startIndex = getIntent().getIntExtra(ARG_START_INDEX, -1);
        if (startIndex == -1) {
            finish();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        actionBarTitleTextView.setText("车辆原样图片");

        initList();
        setAdapter(savedInstanceState);
        initDialog();

        // Registered here and unregistered in onDestroy, so TakePhotoEvent reaches
        // onEventMainThread while the screen is alive.
        EventBus.getDefault().register(this);
    }

    private void initDialog() {
        final CharSequence[] items = {"相册", "相机"};
        dialog = new AlertDialog.Builder(this).setTitle("选择图片来源")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped item's position: 0 is 相册 and 1 is 相机, matching
                        // SELECT_PICTURE and SELECT_CAMERA.
                        if (which == SELECT_PICTURE) {
                            // ACTION_PICK on the external images collection returns the chosen
                            // image's content URI in the result data.
                            Intent innerIntent = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(Intent.createChooser(innerIntent, "选择图片"),
                                    RESULT_CODE_ALBUM);
                        } else if (which == SELECT_CAMERA) {
                            Intent innerIntent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            // An empty JPEG row is inserted into MediaStore first, so the camera
                            // writes its full picture to that row through EXTRA_OUTPUT. The URI is
                            // kept in photoUri because the camera result is read from there and
                            // not from the returned data.
                            ContentValues values = new ContentValues(3);
                            values.put(MediaStore.Images.Media.DISPLAY_NAME,
                                    "mcx_photo");
                            values.put(MediaStore.Images.ImageColumns.DESCRIPTION,
                                    "mcx photo");
                            values.put(MediaStore.Images.Media.MIME_TYPE,
                                    FileType.JPEG.mimeType());
                            photoUri = context.getContentResolver().insert(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    values);
                            innerIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                            startActivityForResult(innerIntent, RESULT_CODE_CAMERA);
                        }
                    }
                }).create();
    }

    private void initList() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, NUM_COLUMNS);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void setAdapter(Bundle bundle) {
        // The adapter is created only once; a later call just reloads the map.
        if (adapter == null) {
            adapter = new ImageTakePhotoSaveAdapter(context);
            recyclerView.setAdapter(adapter);
        }

        // After recreation, the saved map, the pending camera URI and the target slot replace the
        // fresh values. photoUri is present only if it was set before saving.
        if (bundle != null) {
            images = (HashMap<Integer, String>) bundle.getSerializable(SAVE_IMAGE);
            if (bundle.containsKey(SAVE_PHOTO_URI)) {
                photoUri = Uri.parse(bundle.getString(SAVE_PHOTO_URI));
            }
            position = bundle.getInt(SAVE_POSITION);
        }

        if (images == null) {
            images = new HashMap<>();
        }

        // one empty slot per image type
        if (images.size() != OrderImageType.values().length) {
            // A map whose size differs from the number of types is discarded. For example, with
            // six types the map would become keys 0 to 5, each mapped to null. A restored map of
            // the right size keeps its paths.
            images.clear();
            for (int i = 0; i < OrderImageType.values().length; i++) {
                images.put(i, null);
            }
        }

        adapter.setImageUris(images);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored as a string because the URI is rebuilt with Uri.parse on restore.
        if (photoUri != null) {
            outState.putString(SAVE_PHOTO_URI, photoUri.toString());
        }
        // The HashMap is stored as a Serializable, which matches the cast in setAdapter.
        outState.putSerializable(SAVE_IMAGE, images);
        outState.putInt(SAVE_POSITION, position);
        super.onSaveInstanceState(outState);
    }

    private void onSelectImage() {
        dialog.show();
    }

    /**
     * EventBus calls this on the main thread for each TakePhotoEvent. The position has to be
     * stored before the dialog opens, because the chosen image later goes into that slot.
     */
    public void onEventMainThread(TakePhotoEvent event) {
        position = event.getPosition();
        onSelectImage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or shot leaves the slot unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_CODE_ALBUM:
                    if (data != null && data.getData() != null) {
                        Uri uri = data.getData();
                        onResult(uri);
                    }
                    break;
                case RESULT_CODE_CAMERA:
                    // The camera's data intent is not used here; the output row inserted before
                    // launch holds the picture.
                    if (photoUri != null) {
                        onResult(photoUri);
                    }
                    break;
            }
        }
    }

    private void onResult(Uri uri) {
        // Turns the content URI into a file path through the DATA column. The path is needed
        // because upload and compression read files. Without a row the slot stays unchanged.
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int column_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                String path = cursor.getString(column_data);
                // Fills the slot chosen by the last TakePhotoEvent.
                adapter.onAdd(position, path);
            }
            // The cursor is closed whether or not a row was found.
            cursor.close();
        }
    }

    @OnClick(R.id.commitButton)
    private void onCommitButton(View view) {
        onCommit();
    }

    private void onCommit() {
        // Slots IMG_1 to IMG_4 are required. A missing or empty path in any of them stops the
        // commit with a warning that names all four.
        if (TextUtils.isEmpty(images.get(OrderImageType.IMG_1.index)) ||
                TextUtils.isEmpty(images.get(OrderImageType.IMG_2.index)) ||
                TextUtils.isEmpty(images.get(OrderImageType.IMG_3.index)) ||
                TextUtils.isEmpty(images.get(OrderImageType.IMG_4.index))) {
            CroutonHelper.warn(OrderImageType.IMG_1.getString() + "," +
                    OrderImageType.IMG_2.getString() + "," +
                    OrderImageType.IMG_3.getString() + "," +
                    OrderImageType.IMG_4.getString() + "是必选哦！");
            return;
        }

        // The dialog cannot be cancelled, which blocks the screen while the uploads run;
        // onPostExecute dismisses it.
        progressDialog = ProgressDialog.show(context, "", "上传中。。。");
        progressDialog.setCancelable(false);

        new AsyncTask<Void, Void, List<String>>() {
            @Override
            protected List<String> doInBackground(Void... params) {
                List<String> resultList = new ArrayList<>();
                // Walks keys 0 to size-1, which relies on the consecutive keys that setAdapter
                // builds. Empty slots are skipped, so only filled slots are uploaded.
                for (int i = 0; i < images.size(); i++) {
                    if (!TextUtils.isEmpty(images.get(i))) {
                        try {
                            long t1 = System.currentTimeMillis();
                            LogUtils.i("old path: " + images.get(i));
                            // Each image is loaded, compressed and written to a new temporary
                            // JPEG, and that file is posted instead of the picked one.
                            String newPath = BitmapUtil.save(BitmapUtil.compressImage(BitmapUtil.getImage(images.get(i))), FileHelper
                                    .createTempFile(FileType.JPEG).getPath());
                            long t2 = System.currentTimeMillis();
                            LogUtils.i(String.format("new path: %s compress time: %d", newPath, t2 - t1));
                            Form form = Form.build().add("files", new File(newPath))
                                    .add("orderId", orderId)
                                    .add("index", "" + (startIndex + i));
                            // postSync blocks this background thread, so the uploads go out one
                            // after another in slot order.
                            String result = HttpHelper.postSync(Server.URL_UPLOAD_ORDER_IMAGES, form, JsonType
                                    .string());
                            long t3 = System.currentTimeMillis();
                            LogUtils.i(String.format("upload success: %s request time: %d", result, t3 - t2));
                            resultList.add(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception stops the loop and returns null. Uploads already sent
                            // stay on the server, and onPostExecute treats null as a failure.
                            return null;
                        }
                    }
                }
                return resultList;
            }

            @Override
            protected void onPostExecute(List<String> strings) {
                super.onPostExecute(strings);
                progressDialog.dismiss();
                // A failed upload keeps the screen open, so the order does not advance without
                // its photos.
                if (strings == null) {
                    CroutonHelper.warn(R.string.message_request_failure);
                    return;
                }
                onComplete();
            }
        }.execute();
    }

    private void onComplete() {
        // RESULT_OK tells the caller that every filled slot was uploaded.
        setResult(RESULT_OK);
        onGoBack();
    }

    @OnClick(R.id.actionBarBackLayout)
    private void onActionBarBackLayout(View view) {
        onBack();
    }

    @OnClick(R.id.actionBarMenuLayout)
    private void onActionBarMenuLayout(View view) {
        onMenu();
    }

    private void onMenu() {
        LogUtils.i("on chaxun ");
    }

    private void onBack() {
        onGoBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_imager_take_photo_save;
    }
}
