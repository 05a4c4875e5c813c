/*
 * Starting screen that gets a picture from one of four sources and opens it in Main2Activity as a
 * file path in the "picture" extra. A shared image arrives through ACTION_SEND in onCreate; the
 * gallery, file chooser and camera buttons each record their source in flag before starting
 * another activity, and onActivityResult uses flag to choose how to turn the result into a path.
 * flag and imagePath are kept in the instance state so a result arriving after recreation still
 * finds them, and both are cleared once a result is handled.
 */
package com.main.veronika;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity extends AppCompatActivity {
    ImageButton galleryButton;
    ImageButton explorerButton;
    ImageButton cameraButton;
    Bitmap imageEditing = null;
    /**
     * Both request codes are 1, so requestCode alone cannot tell sources apart; flag does: 1
     * gallery, 2 file chooser, 3 camera, 0 nothing pending.
     */
    private static final int SELECT_PICTURE_FROM_CAM = 1;
    private static final int SELECT_PICTURE = 1;
    Integer flag = 0;
    /**
     * Path of the chosen picture; for the camera, the file the shot goes to, set before the camera
     * starts.
     */
    String imagePath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String action = intent.getAction();
        // A shared image is resolved to a file path through the DATA column and opened at once,
        // but this activity still finishes its own setup. Without such a path nothing is opened.
        if (Intent.ACTION_SEND.equals(action)) {
            Uri selectedImage = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (selectedImage != null) {
                Cursor cursor = null;
                try {
                    String[] proj = {MediaStore.Images.Media.DATA};
                    cursor = getApplicationContext().getContentResolver().query(selectedImage, proj, null, null, null);
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    imagePath = cursor.getString(column_index);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                if (imagePath != null) {
                    Intent intent1 = new Intent(MainActivity.this, Main2Activity.class);
                    intent1.putExtra("picture", imagePath);
                    startActivity(intent1);
                }
            }
        }

        // The source and the camera's file outlive a recreation while the other app is in front.
        if (savedInstanceState != null) {
            flag = savedInstanceState.getInt("flag");
            imagePath = savedInstanceState.getString("imagePath");
        }

        // Storage access is requested on every creation; the request is asynchronous, so setup
        // goes on without waiting for the answer.
        ActivityCompat.requestPermissions(this,
               new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},1);

        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        galleryButton = findViewById(R.id.imageButtonGallery);
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // ACTION_PICK over the media store images returns a content URI whose DATA
                    // column holds the file path.
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    flag = 1;
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        explorerButton = findViewById(R.id.imageButtonExplorer);
        explorerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // ACTION_GET_CONTENT lets any document provider answer, so the URI may not
                    // belong to the media store; onActivityResult resolves it by ID instead.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    flag = 2;
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        cameraButton = findViewById(R.id.imageButtonCamera);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Shots go to DCIM/Impress, created if absent, named Impress_ plus the date
                    // and time to the second, then .jpg.
                    File PathDevice = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Impress/");
                    PathDevice.mkdirs();

                    File newFile = new File(PathDevice, "Impress_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg");
                    Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Nothing happens when no app handles image capture.
                    if (intentCamera.resolveActivity(getPackageManager()) != null) {
                        intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        // From Android N on a file URI cannot be handed to another app, so a
                        // FileProvider content URI under this authority is used; older versions
                        // get the plain file URI.
                        if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT){
                            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplication(),"com.main.veronika.provider" , newFile));
                        }
                        else {
                            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(newFile));
                        }
                        // Stored before the camera starts because the target file is known only
                        // here, and the value must survive a recreation.
                        imagePath = newFile.getAbsolutePath();
                        flag = 3;
                        startActivityForResult(intentCamera, SELECT_PICTURE_FROM_CAM);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("flag", flag);
        outState.putString("imagePath", imagePath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Stays empty when the gallery URI yields no DATA path, so nothing is opened.
        String selectedImagePath="";
        if (requestCode == SELECT_PICTURE && flag == 1) {
            if (null != data) {
                Uri selectedImage = data.getData();
                Cursor cursor = null;
                try {
                    String[] proj = {MediaStore.Images.Media.DATA};
                    cursor = getApplicationContext().getContentResolver().query(selectedImage, proj, null, null, null);
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    selectedImagePath = cursor.getString(column_index);
                    imagePath = selectedImagePath;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // As with a share, a pick without a DATA path opens nothing.
                if (!TextUtils.isEmpty(selectedImagePath)) {
                    Intent intent = new Intent(MainActivity.this, Main2Activity.class);
                    intent.putExtra("picture", selectedImagePath);
                    startActivity(intent);
                }
            }
            // Cleared after every handled result so a later result with the same request code is
            // not matched to this source.
            flag=0;
            imagePath = null;
        } else if (requestCode == SELECT_PICTURE && flag == 2) {
            if (null != data) {
                // If the resolver cannot query the URI, its raw path is used. Otherwise the text
                // after ':' in the path is taken as the media _ID, e.g. ".../image:42" looks up
                // row 42, or without a ':' the last segment, as in ".../media/42". If no row
                // matches, the URI path is kept.
                Cursor probe = getContentResolver().query(data.getData(), null, null, null, null);
                if (probe == null) {
                    selectedImagePath = data.getData().getPath();
                } else {
                    probe.close();
                    selectedImagePath = (data.getData().getPath());

                    String wholeID = selectedImagePath.contains(":") ? selectedImagePath.split(":")[1] : data.getData().getLastPathSegment();
                    String[] column = {MediaStore.Images.Media.DATA};
                    String sel = MediaStore.Images.Media._ID + "=?";
                    // Finds the image row in the external media store by _ID and takes its DATA
                    // column as the path.
                    Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel, new String[]{wholeID}, null);
                    int columnIndex = cursor.getColumnIndex(column[0]);
                    if (cursor.moveToFirst()) {
                        selectedImagePath = cursor.getString(columnIndex);
                    }
                    cursor.close();
                    imagePath = selectedImagePath;
                }
                // Unlike the gallery case, Main2Activity starts even when no row matched, with the
                // URI's path.
                Intent intent = new Intent(MainActivity.this, Main2Activity.class);
                intent.putExtra("picture", selectedImagePath);
                startActivity(intent);
            }
            flag=0;
            imagePath = null;
        } else if ((requestCode == SELECT_PICTURE && flag == 3) ) {
            // imagePath was set when the camera started, or restored from the saved state.
            File file = new File(imagePath);
            // A cancelled shot opens nothing, even when the camera left a file behind.
            if(resultCode == RESULT_OK && file.exists()) {
                try {
                    // The shot is decoded before the stream at the same path opens, since opening
                    // a FileOutputStream truncates the file; it is then re-encoded as JPEG at
                    // quality 90 over the camera's output.
                    final Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                    FileOutputStream out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    // Asks the media scanner to index the file so it appears in gallery apps.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imagePath))));
                    Main2Activity.flagSave = 1;
                    out.flush();
                    out.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(MainActivity.this, Main2Activity.class);
                intent.putExtra("picture", imagePath);
                startActivity(intent);
            }
            flag=0;
            imagePath = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is consumed with no action; any other item goes to the default
        // handling.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
