/*
 * Full-screen photo editor that loads the image path passed in the "picture" extra, shows it with
 * pinch-zoom, and lets the drawer, filter panels and dialogs rotate, flip, resize, crop, filter,
 * save, share or hand the picture to other editing screens. Edits act on the field bitmap, while
 * the committed base lives in the file named by uriBitmap, which updateUri rewrites on worker
 * threads. Every filter reloads that base before it runs, so a preview is dropped simply by
 * reloading it. saveTempImage keeps one fixed cache copy for handoffs, and SaveBitmap writes to
 * the public DCIM folder. The static flagChanging marks unsaved edits, and Back either closes an
 * open filter panel, asks to save, or leaves and deletes the commit files.
 */
package com.main.veronika;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.content.FileProvider;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.soundcloud.android.crop.Crop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.alhazmy13.imagefilter.ImageFilter;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Registers itself as listener for its own drawer menu and seekbar, so drawer taps arrive in
 * onNavigationItemSelected and finished drags in onStopTrackingTouch.
 */
public class Main2Activity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        SeekBar.OnSeekBarChangeListener {

    //определение переменных
    File fileTemp = null;
    /**
     * The zoomable view that shows whichever bitmap is current; every setImageBitmap on it is
     * followed by pAttacher.update().
     */
    ImageView image = null;
    /**
     * Working image, which may be an uncommitted preview. The UI thread writes it, and filter
     * workers write it too, so its value depends on timing until stopFilters joins the latest
     * worker.
     */
    Bitmap bitmap = null;
    /**
     * Starts as the same object as bitmap in onCreate; SaveBitmap reassigns it to the current
     * bitmap and encodes from it.
     */
    Bitmap originBitmap = null;

    /**
     * Committed base image. It starts at the original file, and updateUri, a crop result and Share
     * reassign it. Every filter handler and Back reload bitmap from here.
     */
    Uri uriBitmap = null;
    /**
     * Output target for the crop screen, a fixed file named "cropped" in the cache directory.
     */
    Uri uriCropedBitmap = null;

    /**
     * After onCreate it names the cache copy; after a successful SaveBitmap it names the DCIM
     * file. Its extension decides PNG or JPEG in saveTempImage, SaveBitmap and updateUri.
     */
    String filePath = null;

    /**
     * Path from the intent extra, used once to build the first uriBitmap.
     */
    String fileOriginPath = null;

    /**
     * Chooser dialog built by Filt; startBaseFilters, startCrop and startBrighterDarkerDialog hide
     * it, so it must have been created first.
     */
    AlertDialog alert = null;
    /**
     * Second-level chooser for the brighter and darker brushes, kept so startBrighterDarkerBrush
     * can hide it.
     */
    AlertDialog alertDialogBrighterDarker = null;

    /**
     * Every commit file that updateUri creates. onSuperBackPressed deletes them all when the
     * screen is really left.
     */
    List<File> cacheFiles = new ArrayList<>();

    /**
     * Adds zoom and pan to image; it caches the drawable's size, hence update() after each new
     * bitmap.
     */
    PhotoViewAttacher pAttacher;

    /**
     * Static, so the value outlives this instance: 1 after any edit, 0 after a save or a real
     * leave. onBackPressed reads it to decide whether to offer the save dialog.
     */
    static int flagChanging;
    static int flagSave;

    /**
     * Drawer holding the navigation menu; locked closed while a filter panel is open.
     */
    DrawerLayout drawer;
    NavigationView navigationView;

    SeekBar seekBar = null;
    TextView mTextView = null;

    /**
     * Last button passed to startFilters. onStopTrackingTouch re-dispatches it to rerun that
     * filter with the new seekbar value.
     */
    View filterButton = null;

    /**
     * Parameter for the seekbar-driven filters, read by each worker when it runs, not when it is
     * created.
     */
    int seekbarInt = 90;

    /** The latest filter's worker; OK waits for it, so the committed image is the one it makes. */
    Thread filterThread = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run before setContentView and the view lookups below.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main2);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //инициализируем переменную filePath полученной переменной из intent
        fileOriginPath = filePath = getIntent().getExtras().getString("picture");

        // The "picture" extra must name a file BitmapFactory can decode; originBitmap and bitmap
        // are then the same object, and later steps use bitmap without a null check.
        originBitmap = bitmap = BitmapFactory.decodeFile(filePath);

        image = findViewById(R.id.main_image);
        image.setImageBitmap(bitmap);

        // Must run while filePath still names the original, because saveTempImage takes the
        // extension from filePath; only afterwards is filePath moved to the cache copy.
        saveTempImage();

        // From here on, format choices and getFileSize follow the cache copy, which has the same
        // extension as the original.
        filePath = this.fileTemp.getPath();

        // The attacher needs the view to already hold the bitmap; update() recomputes zoom bounds
        // for the current drawable, and every later bitmap swap repeats it.
        pAttacher = new PhotoViewAttacher(image);
        pAttacher.update();

        // Until the first commit, filters and Back reload from the original file itself.
        uriBitmap = Uri.fromFile(new File(fileOriginPath));

        seekBar = findViewById(R.id.seekBar1);
        seekBar.setOnSeekBarChangeListener(this);

        mTextView = findViewById(R.id.seekbarTextView1);
        // The label shows the starting seekbarInt of 90; the seekBar's own position comes from the
        // layout.
        mTextView.setText("Brush size: 90");

        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle listens to drawer slides so the toolbar's drawer icon follows them; syncState
        // aligns it with the current open or closed state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        // Alpha 200 of 255 leaves the drawer background partly see-through.
        navigationView.getBackground().setAlpha(200);
        navigationView.setNavigationItemSelectedListener(this);

    }

    //метод сохранения временной картинки
    public void saveTempImage() {
        // Overwrites the single cache copy tempImageImpress.<ext> with the current bitmap. The
        // extension is the text after the last '.' of the file name, in lower case, so "photo.PNG"
        // gives "png" and PNG output. Only "png" in that text selects PNG; everything else is
        // written as JPEG. A name without a dot yields the whole name as the extension text.
        String fileName = new File(this.filePath).getName().toLowerCase();
        // A name with no dot gives lastIndexOf -1, so the substring starts at 0 and the extension
        // text is the whole name.
        String fileExtn = fileName.substring(fileName.lastIndexOf('.') + 1, fileName.length());

        fileTemp = new File(getCacheDir(), "tempImageImpress" + "." + fileExtn);             //создание временного файла в кэше

        // The image is encoded fully in memory first, so the file is opened only once the bytes
        // are ready.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        if (fileExtn.contains("png"))
            this.bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        else
            this.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        byte[] bytedata = bytes.toByteArray();

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fileTemp);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            // fileTemp already holds the new path here, so a failed open returns with that path
            // set but not written by this call.
            return;
        }
        try {
            // FileOutputStream truncates the file, so a smaller image fully replaces a larger
            // earlier copy.
            fos.write(bytedata);
            fos.flush();
            fos.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    //обработчик нажатия кнопки Назад
    @Override
    public void onBackPressed() {
        // A visible panel means a filter session is open, so Back closes the session instead of
        // leaving the screen.
        if (findViewById(R.id.filtersl).getVisibility() == View.VISIBLE
                || findViewById(R.id.filters2).getVisibility() == View.VISIBLE) {
            // All panels and the OK button are reset regardless of which one was open, and the
            // filt button returns.
            findViewById(R.id.filtersl).setVisibility(View.GONE);
            findViewById(R.id.filters2).setVisibility(View.GONE);
            findViewById(R.id.include3).setVisibility(View.GONE);
            findViewById(R.id.ok).setVisibility(View.GONE);
            findViewById(R.id.filt).setVisibility(View.VISIBLE);
            try {
                // Reloading the committed base drops the uncommitted preview; on an IOException
                // the preview stays in bitmap but is still redisplayed.
                this.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uriBitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
            image.setImageBitmap(this.bitmap);
            pAttacher.update();
            // Only the value is reset. The seekBar position and its label keep what the last drag
            // left.
            seekbarInt = 90;

            // Undoes the lock set by startBaseFilters and startFilters so the drawer can be swiped
            // open again.
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);            //разблокировка краев DrawerLayout
        }
        else {
            // Unsaved edits route Back through the save dialog; with none, the screen is left at
            // once.
            if (flagChanging == 1) {
                DialogSaveImage();                //вызов диалогового окна для сохранения
            } else onSuperBackPressed();
        }
    }

    /**
     * Lets the dialog listeners reach the Activity's own Back handling. Inside a listener, super
     * would refer to the listener class. This also avoids re-entering the override, which would
     * open the dialog again. Only a real leave deletes the commit files and clears the changed
     * flag, so Cancel with the drawer open keeps both.
     */
    public void onSuperBackPressed() {
        // Each delete is attempted on its own, so one failure does not stop the rest. A file
        // listed twice just fails the second delete.
        for (int i = 0; i < cacheFiles.size(); i++) try {
            cacheFiles.get(i).delete();
        } catch (Exception e) {
        }
        // Clearing the list keeps a later leave from deleting files again.
        cacheFiles.clear();
        flagChanging = 0;                    //переменная статуса изменения фотографии = 0

        // Runs last, after the cleanup, because it finishes the activity.
        super.onBackPressed();
    }

    //диалог сохранения
    public void DialogSaveImage(){
        // This local builder shadows the field alert; the field keeps the Filt chooser.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        // The inflated layout supplies only the dialog body; the Save and Cancel buttons come from
        // the builder.
        alert.setView(this.getLayoutInflater().inflate(R.layout.dialog_save_image, null));

        alert.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A failed save keeps the editor open with its changes.
                if (!SaveBitmap()) return;                    //вызов метода сохранения изображения

                Toast.makeText(getApplicationContext(), "Saved", Toast.LENGTH_SHORT).show();                //появление всплывающей подсказки

                // Both flags drop to 0, so the next Back leaves without asking again.
                flagSave = 0;
                flagChanging = 0;

                // Same drawer view as the field, looked up again inside the listener.
                DrawerLayout drawer = findViewById(R.id.drawer_layout);

                // With the drawer open the dialog only closes it and the activity stays; otherwise
                // onSuperBackPressed leaves the screen.
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else onSuperBackPressed();
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel still leaves without saving when the drawer is closed. The edits are
                // dropped and only flagSave is reset, with flagChanging cleared later by
                // onSuperBackPressed.
                dialog.cancel();

                flagSave=0;

                DrawerLayout drawer = findViewById(R.id.drawer_layout);

                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else onSuperBackPressed();
            }
        });

        AlertDialog dialog = alert.create();
        // getWindow is valid only after create(); the translucent background replaces the default
        // dialog frame color.
        dialog.getWindow().setBackgroundDrawableResource(R.color.translucent_black);
        dialog.show();
    }


    //инициализация меню
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu shows no items of its own.
        return true;
    }

    //обработчик нажатий на элементы меню
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // action_settings is consumed with no action; every other id goes to the default handling.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //обработчик нажатий на элементы бокового меню
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Save and Share go on only when SaveBitmap has written the file.
        if (id == R.id.nav_save && SaveBitmap()) {                    //сохранение картинки
            // The toast appears only after SaveBitmap returned true, which the condition above
            // guarantees.
            Toast.makeText(getApplicationContext(), "Saved", Toast.LENGTH_SHORT).show();                        //появление всплывающей подсказки
            flagChanging = 0;                        //переменная статуса изменения фотографии = 0

        } else if (id == R.id.nav_rotate_r) {        //поворот вправо
            // RotateBitmap returns a new bitmap, which replaces the working one. 270 degrees turns
            // left as the counterpart of 90, and the commit started below makes it the new base.
            this.bitmap = ImageFilters.RotateBitmap(this.bitmap, 90);
            image.setImageBitmap(this.bitmap);
            pAttacher.update();
            flagChanging = 1;

        } else if (id == R.id.nav_rotate_l) {        //поворот влево
            this.bitmap = ImageFilters.RotateBitmap(this.bitmap, 270);
            image.setImageBitmap(this.bitmap);
            pAttacher.update();
            flagChanging = 1;

        } else if (id == R.id.nav_flipv) {                //отражение вертикально
            // The two sign arguments are handed to ImageFilters.flip; the horizontal item below
            // passes them in the opposite order.
            this.bitmap = ImageFilters.flip(this.bitmap, -1, 1);
            image.setImageBitmap(this.bitmap);
            pAttacher.update();
            flagChanging = 1;

        } else if (id == R.id.nav_fliph) {                //отражение горизонтально
            this.bitmap = ImageFilters.flip(this.bitmap, 1, -1);
            image.setImageBitmap(this.bitmap);
            pAttacher.update();
            flagChanging = 1;

        } else if (id == R.id.nav_item3) {                //изменение размера
            // Only opens the dialog. The commit thread started below runs before any resize, so it
            // commits the image as it was when the item was tapped.
            ResizeImage();
        } else if (id == R.id.nav_share && SaveBitmap()) {
            flagChanging = 0;
            // After SaveBitmap, filePath is the new DCIM file. The authority string must match the
            // provider declared in the manifest, and getUriForFile throws IllegalArgumentException
            // for a file outside that provider's configured paths.
            uriBitmap = FileProvider.getUriForFile(Main2Activity.this, "com.main.veronika.provider", new File(filePath));
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            // Without the read grant the receiving app could not open the content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // uriBitmap briefly holds this content URI; the commit started below reassigns it to a
            // new cache file once its write succeeds.
            shareIntent.putExtra(Intent.EXTRA_STREAM, uriBitmap);
            startActivity(Intent.createChooser(shareIntent, "Share image"));
        }
        // Runs after every drawer item, whichever branch matched or even none, committing bitmap
        // as read when the thread runs.
        new Thread() {
            // run() будет вызван, когда будет работать поток
            public void run() {
                updateUri();
            }
        } .start();

        // The drawer closes after every item, including Resize, whose dialog then shows over the
        // editor.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    //Вычислить log по основанию 2, чтобы найти текущий размер файла
    public static double log2(long n)
    {
        // log(n)/log(2) is log2.
        return (Math.log(n) / Math.log(2));
    }

    //метод вычисления данных текущего изображения
    public String getFileSize() {
        // Measures the file on disk at filePath, which is the cache copy from the last
        // saveTempImage or the last saved DCIM file, not the in-memory bitmap.
        File file = new File(filePath);
        // Casting truncates, so the result is the floor of log2 of the length; 1536 bytes gives
        // 10.58, then 10.
        long size = (long) log2(file.length());
        String[] units = new String[]{" B", " Kb", " Mb", " Gb", " Tb", " Pb", " Eb", " Zb", " Yb"};
        // Each unit step is 10 powers of two. For 1536 bytes, 10/10 gives index 1 ("Kb") and base
        // 1024, so 1536/1024 prints as "1.5 Kb". For 500 bytes, floor 8 gives index 0 and "500 B".
        int index = (int) (size / 10);
        double getSize = file.length();
        double base = Math.pow(2, 10 * index);
        getSize = getSize / base;
        // "#.##" keeps up to two decimals and drops trailing zeros, so 1.50 prints as "1.5".
        String parsedSize = new DecimalFormat("#.##").format(getSize);

        return parsedSize + units[index];
    }

    //метод изменения размера изображения
    public void ResizeImage() {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        // Inflated with no parent; the dialog gives the view its frame when shown.
        View mView = getLayoutInflater().inflate(R.layout.dialog, null);
        alert.setView(mView);

        // Final copies let the watchers below compare the orientation from the moment the dialog
        // opened.
        final int bitmapWidth = this.bitmap.getWidth();
        final int bitmapHeight = this.bitmap.getHeight();

        final CheckBox checkBox = mView.findViewById(R.id.checkBox);
        final TextView sizeText = mView.findViewById(R.id.textView2);
        final EditText editText2 = mView.findViewById(R.id.editText2);
        final EditText editText3 = mView.findViewById(R.id.editText3);

        // The try covers only the setup; exceptions thrown later inside the watchers are not
        // caught here.
        try {
            // Appends to the label text that comes from the layout, once per dialog.
            sizeText.setText(sizeText.getText() + getFileSize());
            editText2.setText(String.valueOf(bitmapWidth));
            editText3.setText(String.valueOf(bitmapHeight));

            editText2.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                // Fires on every keystroke in the width field while the check box is ticked.
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    int newInt;
                    // hasFocus keeps the two watchers from feeding each other. setText on the
                    // height field fires its watcher, but that field is not focused, so the
                    // watcher does nothing.
                    if ((s.length() != 0) && checkBox.isChecked() && editText2.hasFocus()) {
                        // Uses a fixed 0.75 factor rather than bitmapWidth/bitmapHeight. For a
                        // landscape or square image, width 800 gives height 600; for a portrait
                        // image, width 600 gives 800.
                        if (bitmapWidth >= bitmapHeight)
                            newInt = (int) (Float.valueOf(s.toString()) * 0.75F);
                        else newInt = (int) (Float.valueOf(s.toString()) / 0.75F);
                        // A tiny entry such as "1" gives 0.75, truncated to 0, so the typed text
                        // is copied instead of a 0 height.
                        if (newInt == 0)
                            editText3.setText(String.valueOf(s));
                        else editText3.setText(String.valueOf(newInt));
                    }
                }

            });

            // Mirror of the width watcher, with the factors swapped so the pair stays consistent
            // both ways.
            editText3.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    int newInt;
                    if ((s.length() != 0) && checkBox.isChecked() && editText3.hasFocus()) {
                        // Landscape or square: height 600 gives width 800; portrait: height 800
                        // gives width 600.
                        if (bitmapWidth >= bitmapHeight)
                            newInt = (int) (Float.valueOf(s.toString()) / 0.75F);
                        else newInt = (int) (Float.valueOf(s.toString()) * 0.75F);
                        if (newInt == 0)
                            editText2.setText(String.valueOf(s));
                        else editText2.setText(String.valueOf(newInt));
                    }
                }

            });
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        alert.setPositiveButton("Resize", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both fields must hold whole numbers above 0, or the picture stays as it is. The
                // resized image is committed as the new base, so later filters start from it.
                try {
                    // Integer.parseInt throws NumberFormatException, a subclass of
                    // IllegalArgumentException, so an empty or non-numeric field also lands in the
                    // catch.
                    bitmap = ImageFilters.getResizedBitmap(bitmap, Integer.parseInt(String.valueOf(editText2.getText())),
                            Integer.parseInt(String.valueOf(editText3.getText())));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    return;
                }
                image.setImageBitmap(bitmap);
                pAttacher.update();
                // Marks the edit as unsaved so Back will offer the save dialog.
                flagChanging = 1;
                Toast.makeText(getApplicationContext(), "Resized", Toast.LENGTH_SHORT).show();
                // Commits the resized image as the base; the commit started from the drawer item
                // held the size from before the resize.
                new Thread() {
                    // run() будет вызван, когда будет работать поток
                    public void run() {
                        updateUri();
                    }
                } .start();
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Leaves the image as it is, though the drawer's own commit has already run.
                dialog.cancel();
            }
        });

        AlertDialog dialog = alert.create();
        dialog.getWindow().setBackgroundDrawableResource(R.color.translucent_black);
        dialog.show();
    }

    //нажатие кнопки Base Filters
    public void startBaseFilters(View mView) {
        // Hides the chooser built by Filt; this.alert is assigned only there.
        alert.hide();
        // Locked closed so the drawer cannot be swiped over an open panel; Back and stopFilters
        // unlock it.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // A button with any other id opens no panel, but OK is still shown and filt hidden below.
        if (mView.getId() == R.id.buttonBaseFilters) {
            findViewById(R.id.filtersl).setVisibility(View.VISIBLE);
        }
        else if (mView.getId()== R.id.buttonFilters){
            findViewById(R.id.filters2).setVisibility(View.VISIBLE);
        }

        findViewById(R.id.ok).setVisibility(View.VISIBLE);
        findViewById(R.id.filt).setVisibility(View.GONE);
    }

    //нажатие кнопки Ок (для закрытия filterslist)
    public void stopFilters(View v) {

        // OK keeps the preview. It waits for a filter still running, rewrites the cache copy,
        // commits the bitmap on a worker thread and marks the photo as changed.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        // Only one panel is closed. include3 is hidden only alongside filters2, the panel
        // startFilters belongs to.
        if(findViewById(R.id.filtersl).getVisibility()==View.VISIBLE) {
            findViewById(R.id.filtersl).setVisibility(View.GONE);
        }
        else if(findViewById(R.id.filters2).getVisibility()==View.VISIBLE) {
            findViewById(R.id.filters2).setVisibility(View.GONE);
            findViewById(R.id.include3).setVisibility(View.GONE);
        }

        findViewById(R.id.ok).setVisibility(View.GONE);
        findViewById(R.id.filt).setVisibility(View.VISIBLE);

        try {
            // Blocks the UI thread until the latest worker has set bitmap, so the copy and commit
            // below get its result. The image-view update that worker posted runs after this
            // handler returns.
            if (filterThread != null) filterThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Refreshes the cache copy with the kept preview so handoffs to other screens carry it.
        saveTempImage();

        // The worker reads bitmap when it runs; after the join above that is the finished filter
        // result.
        new Thread() {
            // run() будет вызван, когда будет работать поток
            public void run() {
                updateUri();
            }
        } .start();

        flagChanging = 1;                        //переменная статуса изменения фотографии = 1
    }

    //метод обрабатывающий нажатие кнопки Normal
    public void startNormal(View v) {
        Toast.makeText(getApplicationContext(), "Processing..", Toast.LENGTH_SHORT).show();
        View include3 = findViewById(R.id.include3);
        // Normal takes no seekbar value, so the slider panel is put away.
        if (include3.getVisibility()==View.VISIBLE)include3.setVisibility(View.GONE);
        try {
            // Reloading the committed base is what removes any preview.
            this.bitmap=MediaStore.Images.Media.getBitmap(getContentResolver(),uriBitmap);
        } catch (IOException e){
            e.printStackTrace();
        }

        // Called on the UI thread, runOnUiThread runs the action at once, so the view holds the
        // base before update() below.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                image.setImageBitmap(bitmap);
            }
        });
        // update() recomputes zoom bounds after the bitmap change above.
        pAttacher.update();
        // Resets only the parameter value, as Back does.
        seekbarInt=90;
    }

    //метод обрабатывающий нажатие кнопки Snow
    public void startSnow(View v) {
        Toast.makeText(getApplicationContext(), "Processing..", Toast.LENGTH_SHORT).show();

        try {
            // Reloads the committed base first, so filters never stack: tapping Snow twice shows
            // Snow once, not twice.
            this.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uriBitmap);
        } catch (
                IOException e) {
            e.printStackTrace();
        }

        // Only the newest worker is kept in filterThread for stopFilters to join; each assignment
        // replaces the previous reference.
        filterThread = new Thread() {
            // run() будет вызван, когда будет работать поток
            public void run() {
                // Runs off the UI thread because the filter works over the whole bitmap; the field
                // is replaced only when it finishes.
                bitmap = ImageFilters.applySnowEffect(bitmap);
                // View changes must happen on the UI thread, so the worker posts them there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        image.setImageBitmap(bitmap);
                        pAttacher.update();
                    }
                });
            }
        };
        filterThread.start();
    }

    //метод обрабатывающий нажатие кнопки Invert
    public void startInvert(View v) {
        Toast.makeText(getApplicationContext(), "Processing..", Toast.LENGTH_SHORT).show();

        try {
            // Same reload-then-filter pattern as startSnow, with doInvert applied to the base.
            this.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uriBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        filterThread = new Thread() {
            // run() будет вызван, когда будет работать поток
            public void run() {
                bitmap = ImageFilters.doInvert(bitmap);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        image.setImageBitmap(bitmap);
                        pAttacher.update();
                    }
                });
            }
        };
        filterThread.start();
    }

    //метод обрабатывающий нажатие кнопки GreyScale
    public void startGreyScale(View v) {
        Toast.makeText(getApplicationContext(), "Processing..", Toast.LENGTH_SHORT).show();

        try {
            // Same pattern as startSnow; the base is passed to doGreyScale.
            this.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uriBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        filterThread = new Thread() {
            // run() будет вызван, когда будет работать поток
            public void run() {
                bitmap = ImageFilters.doGreyScale(bitmap);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        image.setImageBitmap(bitmap);
                        pAttacher.update();
                    }
                });
            }
        };
        filterThread.start();
    }

    //метод обрабатывающий нажатие кнопки Sepia
    public void startSepia(View v) {
        Toast.makeText(getApplicationContext(), "Processing..", Toast.LENGTH_SHORT).show();

        try {
            // Same pattern as startSnow; the base is passed to toSepia.
            this.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uriBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        filterThread = new Thread() {
            // run() будет вызван, когда будет работать поток
            public void run() {
                bitmap = ImageFilters.toSepia(bitmap);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        image.setImageBitmap(bitmap);
                        pAttacher.update();
                    }
                });
            }
        };
        filterThread.start();
    }

    //метод обрабатывающий нажатие кнопки Black
    public void startBlackFilter(View v) {
        Toast.makeText(getApplicationContext(), "Processing..", Toast.LENGTH_SHORT).show();

        try {
            // Same pattern as startSnow; the base is passed to applyBlackFilter.
            this.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uriBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        filterThread = new Thread() {
            // run() будет вызван, когда будет работать поток
            public void run() {
                bitmap = ImageFilters.applyBlackFilter(bitmap);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        image.setImageBitmap(bitmap);
                        pAttacher.update();
                    }
                });
            }
        };
        filterThread.start();
    }

    //метод обрабатывающий нажатие кнопки Oil
    public void startOil(View v) {
        // A long toast, unlike the other base filters.
        Toast.makeText(getApplicationContext(), "Processing..", Toast.LENGTH_LONG).show();

        try {
            this.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uriBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        filterThread = new Thread() {
            // run() будет вызван, когда будет работать поток
            public void run() {
                // The OIL filter comes from the imported ImageFilter library, not from
                // ImageFilters.
                bitmap = ImageFilter.applyFilter(bitmap, ImageFilter.Filter.OIL);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        image.setImageBitmap(bitmap);
                        pAttacher.update();
                    }
                });
            }
        };
        filterThread.start();
    }

    //метод обрабатывающий нажатие кнопки SoftGlow
    public void startSoftGlow(View v) {
        Toast.makeText(getApplicationContext(), "Processing..", Toast.LENGTH_SHORT).show();

        try {
            this.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uriBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        filterThread = new Thread() {
            // run() будет вызван, когда будет работать поток
            public void run() {
                // Same library call as startOil with SOFT_GLOW.
                bitmap = ImageFilter.applyFilter(bitmap, ImageFilter.Filter.SOFT_GLOW);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        image.setImageBitmap(bitmap);
                        pAttacher.update();
                    }
                });
            }
        };
        filterThread.start();
    }

    //метод обрабатывающий нажатие кнопки HDR
    public void startHDR(View v) {
        Toast.makeText(getApplicationContext(), "Processing..", Toast.LENGTH_SHORT).show();

        try {
            this.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uriBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        filterThread = new Thread() {
            // run() будет вызван, когда будет работать поток
            public void run() {
                // Same library call as startOil with HDR.
                bitmap = ImageFilter.applyFilter(bitmap, ImageFilter.Filter.HDR);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        image.setImageBitmap(bitmap);
                        pAttacher.update();
                    }
                });
            }
        };
        filterThread.start();
    }

    //метод обрабатывающий нажатие кнопки Sharpen
    public void startSharpen(View v) {
        Toast.makeText(getApplicationContext(), "Processing..", Toast.LENGTH_SHORT).show();

        try {
            this.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uriBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        filterThread = new Thread() {
            // run() будет вызван, когда будет работать поток
            public void run() {
                // Same library call as startOil with SHARPEN.
                bitmap = ImageFilter.applyFilter(bitmap, ImageFilter.Filter.SHARPEN);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        image.setImageBitmap(bitmap);
                        pAttacher.update();
                    }
                });
            }
        };
        filterThread.start();
    }

    //метод обрабатывающий нажатие кнопки Sketch
    public void startSketch(View v) {
        Toast.makeText(getApplicationContext(), "Processing..", Toast.LENGTH_SHORT).show();

        try {
            this.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uriBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        filterThread = new Thread() {
            // run() будет вызван, когда будет работать поток
            public void run() {
                // Same library call as startOil with SKETCH.
                bitmap = ImageFilter.applyFilter(bitmap, ImageFilter.Filter.SKETCH);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        image.setImageBitmap(bitmap);
                        pAttacher.update();
                    }
                });
            }
        };
        filterThread.start();
    }

    //метод обрабатывающий нажатие кнопки crop
    public void startCrop(View myView){
        // Hides the chooser from Filt before the crop screen opens.
        alert.hide();
        // A fixed file name, so each crop writes over the previous crop output.
        uriCropedBitmap = Uri.fromFile(new File(getCacheDir(), "cropped"));

        // uriBitmap is the current committed base, so uncommitted previews are not cropped.
        // asSquare fixes the crop to a square, and start(this) sends the result to
        // onActivityResult under Crop.REQUEST_CROP.
        Crop.of(uriBitmap, uriCropedBitmap)
                .asSquare()
                .start(this);
    }

    //результат активации Crop.of
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled crop or any other request leaves the image unchanged.
        if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK) {
            Toast.makeText(getApplicationContext(), "Cropped", Toast.LENGTH_SHORT).show();
            // On an IOException, bitmap keeps its previous value, but the code below still runs.
            try { this.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uriCropedBitmap);
            } catch (IOException e) { e.printStackTrace(); }

            image.setImageBitmap(this.bitmap);
            pAttacher.update();
            flagChanging = 1;

            //сохранение кропнутой картинки во временный файл
            saveTempImage();
            // The crop output becomes the base directly, without updateUri, so it is not in
            // cacheFiles and onSuperBackPressed does not delete it.
            uriBitmap = uriCropedBitmap;
        }
    }

    //метод обрабатывающий нажатие кнопки Filters
    public void startFilters(View mView) {
        // Locks the drawer while the panel is open, as startBaseFilters does.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        View include3 = findViewById(R.id.include3);
        // Shown for every filter here; filters that take no seekbar value hide it again
        // themselves.
        if (include3.getVisibility()==View.GONE)include3.setVisibility(View.VISIBLE);

        Toast.makeText(getApplicationContext(), "Processing..", Toast.LENGTH_LONG).show();

        // Remembered so a seekbar drag can rerun the same filter; it stays set until another
        // filter button replaces it.
        filterButton = mView;
        // An unmatched id runs no filter, leaving only the panel and the toast.
        if (mView.getId() == R.id.ibFiltersColorDepth)
            startColorDepth();
        else if (mView.getId() == R.id.ibFiltersBrightness)
            startBrightness();
        else if (mView.getId() == R.id.ibFiltersTint)
            startTint();
        else if (mView.getId() == R.id.ibFiltersSaturation)
            startSaturation();
        else if (mView.getId() == R.id.ibFiltersPixelate)
            startPixelate();
        else if (mView.getId() == R.id.ibFiltersHue)
            startHue();
        else if (mView.getId() == R.id.ibFiltersMovie)
            startMovie();
        else if (mView.getId() == R.id.ibFiltersMilk)
            startMilk();
        else if (mView.getId() == R.id.ibFiltersNeon)
            startNeon();
        else if (mView.getId() == R.id.ibFiltersForest)
            startForest();
        else if (mView.getId() == R.id.ibFiltersSummer)
            startSummer();
        else if (mView.getId() == R.id.ibFiltersBlur)
            startBlur();
        else if (mView.getId() == R.id.ibFiltersSapphire)
            startSapphire();
        else if (mView.getId() == R.id.ibFiltersRuby)
            startRuby();
    }

    //метод обрабатывающий нажатие кнопки Color Depth
    public void startColorDepth() {
        try {
            // Same reload as the other filters, so every seekbar change reruns on the base instead
            // of on the last preview.
            this.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uriBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        filterThread = new Thread() {
            // run() будет вызван, когда будет работать поток
            public void run() {
                // seekbarInt is read inside the worker, so the value current when it runs is the
                // one applied.
                bitmap = ImageFilters.decreaseColorDepth(bitmap, seekbarInt);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        image.setImageBitmap(bitmap);
                        pAttacher.update();
                    }
                });
            }
        };
        filterThread.start();
    }

    //метод обрабатывающий нажатие кнопки Brightness
    public void startBrightness() {

        try {
            this.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uriBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        filterThread = new Thread() {
            // run() будет вызван, когда будет работать поток
            public void run() {
                // Same pattern as startColorDepth; the slider value is passed to doBrightness.
                bitmap = ImageFilters.doBrightness(bitmap, seekbarInt);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        image.setImageBitmap(bitmap);
                        pAttacher.update();
                    }
                });
            }
        };
        filterThread.start();
    }

    //метод обрабатывающий нажатие кнопки Tint
    public void startTint() {

        try {
            this.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uriBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        filterThread = new Thread() {
            // run() будет вызван, когда будет работать поток
            public void run() {
                // Same pattern; the slider value is passed to tintImage.
                bitmap = ImageFilters.tintImage(bitmap, seekbarInt);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        image.setImageBitmap(bitmap);
                        pAttacher.update();
                    }
                });
            }
        };
        filterThread.start();
    }

    //метод обрабатывающий нажатие кнопки Saturation
    public void startSaturation() {
        try {
            this.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uriBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        filterThread = new Thread() {
            // run() будет вызван, когда будет работать поток
            public void run() {
                // Same pattern; the slider value is passed to saturation.
                bitmap = ImageFilters.saturation(bitmap, seekbarInt);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        image.setImageBitmap(bitmap);
                        pAttacher.update();
                    }
                });
            }
        };
        filterThread.start();
    }

    //метод обрабатывающий нажатие кнопки Pixelate
    public void startPixelate() {
        try {
            this.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uriBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        filterThread = new Thread() {
            // run() будет вызван, когда будет работать поток
            public void run() {
                // The PIXELATE filter from the ImageFilter library takes the slider value as its
                // extra argument.
                bitmap = ImageFilter.applyFilter(bitmap, ImageFilter.Filter.PIXELATE, seekbarInt);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        image.setImageBitmap(bitmap);
                        pAttacher.update();
                    }
                });
            }
        };
        filterThread.start();
    }

    //метод обрабатывающий нажатие кнопки Hue
    public void startHue() {
        try {
            this.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uriBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        filterThread = new Thread() {
            // run() будет вызван, когда будет работать поток
            public void run() {
                // Same pattern; the slider value is passed to hue.
                bitmap = ImageFilters.hue(bitmap, seekbarInt);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        image.setImageBitmap(bitmap);
                        pAttacher.update();
                    }
                });
            }
        };
        filterThread.start();
    }

    //метод обрабатывающий нажатие кнопки Movie
    public void startMovie() {
        View include3 = findViewById(R.id.include3);
        // Movie uses fixed arguments, so the slider panel shown by startFilters is hidden again.
        if (include3.getVisibility()==View.VISIBLE)include3.setVisibility(View.GONE);

        try {
            this.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uriBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        filterThread = new Thread() {
            // run() будет вызван, когда будет работать поток
            public void run() {
                // Fixed arguments to ImageFilters.cfilter; Milk passes 20 to each instead of 6.
                bitmap = ImageFilters.cfilter(bitmap, 6, 6, 6);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        image.setImageBitmap(bitmap);
                        pAttacher.update();
                    }
                });
            }
        };
        filterThread.start();
    }

    //метод обрабатывающий нажатие кнопки Milk
    public void startMilk() {
        View include3 = findViewById(R.id.include3);
        // Milk takes no slider value, so the slider panel is hidden.
        if (include3.getVisibility()==View.VISIBLE)include3.setVisibility(View.GONE);

        try {
            this.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uriBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        filterThread = new Thread() {
            // run() будет вызван, когда будет работать поток
            public void run() {
                bitmap = ImageFilters.cfilter(bitmap, 20, 20, 20);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        image.setImageBitmap(bitmap);
                        pAttacher.update();
                    }
                });
            }
        };
        filterThread.start();
    }

    //метод обрабатывающий нажатие кнопки Neon
    public void startNeon() {
        // Neon takes no slider value either; it is hidden like Movie's.
        View include3 = findViewById(R.id.include3);
        if (include3.getVisibility()==View.VISIBLE)include3.setVisibility(View.GONE);

        try {
            this.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uriBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        filterThread = new Thread() {
            // run() будет вызван, когда будет работать поток
            public void run() {
                // boost takes only the bitmap.
                bitmap = ImageFilters.boost(bitmap);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        image.setImageBitmap(bitmap);
                        pAttacher.update();
                    }
                });
            }
        };
        filterThread.start();
    }

    //метод обрабатывающий нажатие кнопки Forest
    public void startForest() {
        View include3 = findViewById(R.id.include3);
        if (include3.getVisibility()==View.VISIBLE)include3.setVisibility(View.GONE);
        try {
            this.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uriBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        filterThread = new Thread() {
            // run() будет вызван, когда будет работать поток
            public void run() {
                // Forest, Sapphire and Ruby differ only in the three values passed to doGamma.
                bitmap = ImageFilters.doGamma(bitmap, 1.1, 1.3, 1.1);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        image.setImageBitmap(bitmap);
                        pAttacher.update();
                    }
                });
            }
        };
        filterThread.start();
    }

    //метод обрабатывающий нажатие кнопки Summer
    public void startSummer() {
        // Summer takes no slider value; the slider panel is hidden.
        View include3 = findViewById(R.id.include3);
        if (include3.getVisibility()==View.VISIBLE)include3.setVisibility(View.GONE);

        try {
            this.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uriBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        filterThread = new Thread() {
            // run() будет вызван, когда будет работать поток
            public void run() {
                bitmap = ImageFilters.summer(bitmap);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        image.setImageBitmap(bitmap);
                        pAttacher.update();
                    }
                });
            }
        };
        filterThread.start();
    }

    //метод обрабатывающий нажатие кнопки Blur
    public void startBlur() {
        View include3 = findViewById(R.id.include3);
        if (include3.getVisibility()==View.VISIBLE)include3.setVisibility(View.GONE);

        try {
            this.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uriBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        filterThread = new Thread() {
            // run() будет вызван, когда будет работать поток
            public void run() {
                // applyGaussianBlur takes the activity as its context argument along with the
                // bitmap.
                bitmap = ImageFilters.applyGaussianBlur(Main2Activity.this, bitmap);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        image.setImageBitmap(bitmap);
                        pAttacher.update();
                    }
                });
            }
        };
        filterThread.start();
    }

    //метод обрабатывающий нажатие кнопки Sapphire
    public void startSapphire() {
        View include3 = findViewById(R.id.include3);
        if (include3.getVisibility()==View.VISIBLE)include3.setVisibility(View.GONE);

        try {
            this.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uriBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        filterThread = new Thread() {
            // run() будет вызван, когда будет работать поток
            public void run() {
                // Same doGamma call as Forest, with a larger third value.
                bitmap = ImageFilters.doGamma(bitmap, 1.1, 1.1, 2.4);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        image.setImageBitmap(bitmap);
                        pAttacher.update();
                    }
                });
            }
        };
        filterThread.start();
    }

    //метод обрабатывающий нажатие кнопки Ruby
    public void startRuby() {
        View include3 = findViewById(R.id.include3);
        if (include3.getVisibility()==View.VISIBLE)include3.setVisibility(View.GONE);

        try {
            this.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uriBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        filterThread = new Thread() {
            // run() будет вызван, когда будет работать поток
            public void run() {
                // Same doGamma call as Forest, with a larger first value.
                bitmap = ImageFilters.doGamma(bitmap, 2.1, 1.1, 1.1);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        image.setImageBitmap(bitmap);
                        pAttacher.update();
                    }
                });
            }
        };
        filterThread.start();
    }

    //создание диалога dialogfilt
    public void Filt(View myView){
        // The local builder shadows the field, hence this.alert below.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(this.getLayoutInflater().inflate(R.layout.dialogfilt, null));
        // A new chooser is created on each call and stored in the field, so later hide() calls
        // reach the latest one.
        this.alert = alert.create();
        this.alert.getWindow().setBackgroundDrawableResource(R.color.translucent_black);
        this.alert.show();
    }

    //метод сохранения изображения
    public boolean SaveBitmap() {
        // Writes the current image to DCIM/Impress under a timestamped name at quality 100;
        // Android ignores the quality value for PNG. The extension is read from filePath before
        // filePath is replaced. Afterwards filePath points at the saved file, so later saves,
        // commits and shares use its path and extension. Returns false, with filePath unchanged,
        // when the file cannot be created.
        saveTempImage();
        // From here on originBitmap is the current working image, which is what gets encoded
        // below.
        originBitmap = bitmap;

        // DCIM/Impress in public external storage; the trailing slash makes no difference to File.
        File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Impress/");
        // mkdirs returns false when the folder already exists; that result is ignored, and only
        // the file open below decides success.
        path.mkdirs();
        File outFile = null;

        // With filePath "…/tempImageImpress.png" this gives "png"; a later save then reads the
        // "png" or "jpg" of the previous saved file.
        String fileExtn = this.filePath.substring(this.filePath.lastIndexOf('.') + 1, this.filePath.length());
        // The timestamp has second resolution, so two saves in the same second produce the same
        // name, and the second overwrites the first.
        if (fileExtn.contains("png"))
            outFile = new File(path, "Impress_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".png");
        else outFile = new File(path, "Impress_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg");

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        if (fileExtn.contains("png"))
            originBitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        else originBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        byte[] bytedata = bytes.toByteArray();

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(outFile);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            return false;
        }
        // Set before the write, so an IOException while writing still leaves filePath on the new
        // name.
        this.filePath = outFile.getPath();
        try {
            fos.write(bytedata);
            fos.flush();
            fos.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }


        // Commits the saved image as the base, in the new file's format.
        new Thread() {
            // run() будет вызван, когда будет работать поток
            public void run() {
                updateUri();
            }
        } .start();

        // Asks the media scanner to index the new file so gallery apps list it.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outFile)));
        return true;
    }

    /**
     * Commits the current bitmap as the new base image. It writes the bitmap to a fresh cache file
     * and points uriBitmap at that file. Every filter handler reloads its source from uriBitmap,
     * so only committed states survive a cancelled preview. Every caller here runs this on a
     * worker thread, one commit at a time. It reads this.bitmap when it runs, not when it was
     * scheduled.
     */
    public synchronized void updateUri(){
        File tempFile = null;

        // filePath is read when the commit runs. A save that changed filePath before this ran
        // decides the format here.
        String fileExtn = this.filePath.substring(this.filePath.lastIndexOf('.') + 1, this.filePath.length());
        // Names have second resolution. Two commits in the same second reuse one file; the later
        // write replaces it and cacheFiles lists it twice.
        if (fileExtn.contains("png"))
            tempFile = new File(getCacheDir(), new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".png");
        else tempFile = new File(getCacheDir(), new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg");

        try {
            // The result and any exception are ignored; the FileOutputStream below creates the
            // file on its own if needed.
            tempFile.createNewFile();
        } catch (IOException e) { }

        // A local reference keeps the encode on one object even if a filter worker replaces the
        // field meanwhile.
        Bitmap toSaveBitmap = this.bitmap;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        if (fileExtn.contains("png"))
            toSaveBitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        else toSaveBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        byte[] bytedata = bytes.toByteArray();

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(tempFile);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            // Returns with uriBitmap unchanged, so the previous base stays in force and nothing is
            // added to cacheFiles.
            return;
        }
        try {
            fos.write(bytedata);
            fos.flush();
            fos.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // Set only after the write, so a filter reloading from uriBitmap never sees a half-written
        // commit from this call.
        uriBitmap = Uri.fromFile(tempFile);
        // Recorded so the file is deleted when the screen is left through onSuperBackPressed.
        cacheFiles.add(tempFile);
    }

    /**
     * saveTempImage refreshes the cache copy, and that copy is handed over, so edits made after a
     * save go with it. The static mode flag is
     * set after startActivity and still takes effect, because the new activity is created only
     * after this handler returns. finish() removes this screen from the back stack.
     */
    public void startHealing(View myView) {
        saveTempImage();

        Intent intent = new Intent(this, Healing.class);
        intent.putExtra("picture", fileTemp.getPath());
        startActivity(intent);
        Healing.flagBlurring = 0;
        finish();
    }

    /**
     * Same handoff as startHealing; Healing.flagBlurring is 1 here instead of 0.
     */
    public void startHealingBlur(View myView) {
        saveTempImage();

        Intent intent = new Intent(this, Healing.class);
        intent.putExtra("picture", fileTemp.getPath());
        startActivity(intent);
        Healing.flagBlurring = 1;
        finish();
    }

    /**
     * Same handoff to Brush, with exactly one of the three static flags set: blurring on, brighter
     * and darker off.
     */
    public void startBlurringBrush(View myView) {
        saveTempImage();

        Intent intent = new Intent(this, Brush.class);
        intent.putExtra("picture", fileTemp.getPath());
        startActivity(intent);
        Brush.blurflag = 1;
        Brush.brighterflag = 0;
        Brush.darkerflag = 0;
        finish();
    }

    public void startBrighterDarkerDialog(View myView) {
        // The Filt chooser is hidden before the second chooser opens.
        alert.hide();
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(this.getLayoutInflater().inflate(R.layout.dialog_brighter_darker, null));
        // Kept in a field so startBrighterDarkerBrush can hide it.
        alertDialogBrighterDarker = alert.create();
        alertDialogBrighterDarker.getWindow().setBackgroundDrawableResource(R.color.translucent_black);
        alertDialogBrighterDarker.show();
    }

    /**
     * Same handoff as startBlurringBrush, with the mode taken from the tapped button.
     */
    public void startBrighterDarkerBrush(View myView) {
        // Hidden before finish() so the dialog is not left showing.
        alertDialogBrighterDarker.hide();
        saveTempImage();

        Intent intent = new Intent(this, Brush.class);
        intent.putExtra("picture", fileTemp.getPath());
        startActivity(intent);
        Brush.blurflag = 0;

        // Any other id leaves brighterflag and darkerflag as a previous handoff set them, since
        // they are static.
        if (myView.getId() == R.id.buttonBrighter){
            Brush.brighterflag = 1;
            Brush.darkerflag = 0;
        }
        else if(myView.getId() == R.id.buttonDarker){
            Brush.darkerflag = 1;
            Brush.brighterflag = 0;
        }

        finish();
    }

    /**
     * Handoff to Distortion with growflag on and shrinkflag off; startShrink sets the reverse.
     */
    public void startGrow(View myView){
        saveTempImage();

        Intent intent = new Intent(this, Distortion.class);
        intent.putExtra("picture", fileTemp.getPath());
        startActivity(intent);
        Distortion.growflag = 1;
        Distortion.shrinkflag = 0;
        finish();
    }

    /**
     * The mirror of startGrow: shrinkflag on, growflag off.
     */
    public void startShrink(View myView){
        saveTempImage();

        Intent intent = new Intent(this, Distortion.class);
        intent.putExtra("picture", fileTemp.getPath());
        startActivity(intent);
        Distortion.growflag = 0;
        Distortion.shrinkflag = 1;
        finish();
    }

    /**
     * The same handoff as the others but to Stickers, with no mode flags set.
     */
    public void startStickers(View myView){
        saveTempImage();

        Intent intent = new Intent(this, Stickers.class);
        intent.putExtra("picture", fileTemp.getPath());
        startActivity(intent);
        finish();
    }

    /**
     * Required by SeekBar.OnSeekBarChangeListener; intermediate progress is ignored.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    /**
     * Required by the interface; nothing happens when a drag starts.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Fires once when the finger lifts, not on every step, so the filter runs once per drag.
     * filterButton is the last button passed to startFilters. Re-dispatching it reruns that filter
     * on the committed image with the new seekbarInt. The starting value 90 matches onCreate and
     * the resets in onBackPressed and startNormal.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The progress is the seekBar's current value, within the range its layout defines.
        seekbarInt = seekBar.getProgress();
        // The label shows the new parameter value, even though its text reads "Brush size".
        mTextView.setText("Brush size: " + String.valueOf(seekbarInt));
        // startFilters shows include3 again and reloads the base, so the new value applies to the
        // committed image, not to the previous preview.
        startFilters(filterButton);
    }
}
