/*
 * Shows a swipeable, full-screen series of photos read from packaged assets, and lets the user
 * toggle captions, share the current photo or set it as wallpaper. The pager adapter builds one
 * viewer fragment for each entry in the photo file array and keeps weak references to the live
 * fragments. The caption toggle and the page callbacks use those references to push the shared
 * captionsShown flag into the pages on screen. Setting a wallpaper first checks write-storage
 * permission, and applyWallpaper runs only once permission is granted. It copies the asset into a
 * public pictures folder, finds or inserts its media-store row and offers it through an
 * attach-data chooser, with a direct WallpaperManager path as the fallback. The caption flag
 * survives recreation through the saved-state bundle, and a receiver registered in onCreate and
 * removed in onDestroy reports wallpaper changes that this activity started.
 */
package com.mivorio.dev867033.app993438;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Full-screen pager over the Gallery206160 photo assets, with caption toggling, sharing and
 * set-as-wallpaper. It receives the pager's page callbacks through onPageScrollStateChanged,
 * onPageScrolled and onPageSelected.
 */
public class Gallery206160_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
    /**
     * Shared by every instance of the activity and consulted only by isParentReachable.
     */
    private static ParentChecker parentChecker = new ParentChecker();
    /**
     * setAsWallpaper sets this to 2 and the rationale dialog passes it to the permission request,
     * while onRequestPermissionsResult matches the literal 2, so the two values must stay equal.
     */
    private int storagePermissionRequestCode;

    /**
     * A wallpaper-changed broadcast becomes a success toast only while wallpaperPending is set,
     * and clearing the flag stops later changes from being reported too.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * The fragment for each page is built from three parallel string arrays, which must be at
     * least as long as the files array because getCount uses only that array.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps each page position to a weak reference to its live fragment. Entries are cleared
         * but never removed, so a stale entry returns null from get().
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return getResources().getStringArray(R.array.Gallery206160_photo_files).length;
        }

        @Override
        public Fragment getItem(int position) {
            Resources resources = getResources();
            if (resources != null) {
                String[] files = resources.getStringArray(R.array.Gallery206160_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery206160_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery206160_photo_captions);
                if (files != null && titles != null && captions != null) {
                    // This asset path prefix must match the one in getPhotoPath, because the
                    // wallpaper and share actions find photos by position through that method.
                    // Passing the current caption flag means a newly created page starts in the
                    // right caption state.
                    return PhotoViewerFragment.newInstance("Gallery206160/gallery_993438_867033_206160/" + files[position], titles[position], captions[position], captionsShown, adSettings);
                }
            }
            // Reached only when the resources or one of the arrays are unavailable.
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Clearing the reference makes the caption loop in onOptionsItemSelected skip this
            // page once it is destroyed.
            WeakReference<Fragment> itemRef = this.fragmentCache.get(position);
            if (itemRef != null) {
                itemRef.clear();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment it already holds for this position, or a new one
            // from getItem, so updateFragmentState also uses this call to look up a page.
            Object item = super.instantiateItem(container, position);
            if (item != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment)item;
                // The old reference for this position is cleared before it is replaced, so only
                // the newest fragment is tracked.
                WeakReference<Fragment> weakRef = this.fragmentCache.get(position);
                if (weakRef != null) {
                    weakRef.clear();
                }
                this.fragmentCache.put(position, new WeakReference<Fragment>(fragment));
            }
            return item;
        }
    }
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int selectedPosition = -1;

    /**
     * Feature switches fixed when the field is initialized; nothing in this class reassigns them.
     */
    private boolean useIndexExtra = true;
    /**
     * When the platform check reports wallpapers as unsupported, the wallpaper item is left out of
     * both the context menu and the options menu.
     */
    private boolean wallpaperEnabled = !SdkCheck.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    private boolean captionsEnabledDefault = true;
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperSetReceiver();
    /**
     * Set just before a direct WallpaperManager.setStream call and reset if that call fails, so
     * the receiver reports only changes made through the direct path.
     */
    private boolean wallpaperPending = false;
    /**
     * Caption visibility shared by all pages; it is saved and restored under the CaptionState key.
     */
    private boolean captionsShown;
    private AdSettings adSettings;

    public Gallery206160_Content()
    {
        // Gives the flag a value until onCreate replaces it with the saved state or the default.
        this.captionsShown = this.captionsEnabledDefault;
        this.adSettings = null;
    }

    private Uri copyImageToPictures(int position, boolean isWallpaper)
    {
        String imageLocation = this.getPhotoPath(position);
        if (imageLocation != "")
        {
            Uri mediaUri = Uri.parse(imageLocation);
            if (mediaUri != null)
            {
                String imageUrl = mediaUri.getLastPathSegment();
                // The extension runs from the last dot of the asset file name, so photo.png gives
                // .png.
                int pos = imageUrl.lastIndexOf(".");
                String postfix = imageUrl.substring(pos);
                String prefix = imageUrl;
                if (isWallpaper)
                {
                    // Every wallpaper copy uses the same fixed prefix, so repeated copies become
                    // wallpaper.ext, wallpaper1.ext and so on.
                    prefix = "wallpaper";
                    // Keep the original extension if possible
                    if (imageUrl != null && !"".equals(imageUrl))
                    {
                        pos = imageUrl.lastIndexOf(".");
                        postfix = imageUrl.substring(pos);
                    }
                    else
                    {
                        postfix = ".jpg";
                    }
                }
                else if (imageUrl == null || "".equals(imageUrl))
                {
                    // No file name, so use a generic one
                    prefix = "image";
                    postfix = ".jpg";
                }
                File directory;
                // getExternalStoragePublicDirectory only exists from this platform level on, so
                // older devices build the pictures path by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                    directory = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Alan Walker Wallpaper");
                else
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"+ File.separator +
                            "Alan Walker Wallpaper");
                // The folder must exist before uniqueFileUrl checks for free names and before the
                // copy opens its output stream.
                if (!directory.exists())
                    directory.mkdirs();
                imageUrl = directory.getAbsolutePath();
                if (imageUrl != null)
                {
                    imageUrl = uniqueFileUrl(imageUrl, prefix, postfix);
                }
                File outFile = null;
                Uri fileUri = null;
                if (imageUrl != null)
                {
                    fileUri = Uri.parse(imageUrl);
                    if (fileUri != null)
                        outFile = new File(fileUri.getPath());
                }
                if (outFile != null)
                {
                    try {
                        // AssetManager.openFd works only for assets stored uncompressed in the
                        // package; any IOException it throws goes to the catch below, which
                        // deletes the output file.
                        AssetFileDescriptor afd = this.getResources().getAssets().openFd(imageLocation);
                        copyAssetToFile(afd, outFile);
                        // The scan request lets the media store index the new file, which is how
                        // applyWallpaper can later find its row.
                        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        outFile.delete();
                    }
                }
                // A failed copy is logged and its partial file deleted. The Uri is returned either
                // way, so callers that need the file must check it exists.
                return fileUri;
            }
        }
        return null;
    }

    private static String uniqueFileUrl(String directory, String prefix,
                                        String postFix)
    {
        String file = prefix + postFix;
            File f = new File(directory, file);

        for (int i=1; f.exists() ; i++) {
            file = prefix + i + postFix;
                f = new File(directory, file);
        }

        return "file://" + directory + File.separator + file;
    }

    /**
     * Makes sure write-storage permission is held before applyWallpaper runs. If permission is
     * already granted, it proceeds at once with the current page. Otherwise it shows a rationale
     * dialog whose OK button requests permission, or requests it directly, and the answer arrives
     * in onRequestPermissionsResult.
     */
    private void setAsWallpaper()
    {
        storagePermissionRequestCode = 2;
        int hasWriteStoragePermission = android.support.v4.content.ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener =
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public final void onClick(DialogInterface paramDialogInterface, final int paramInt) {
                                // Cancel, and any button other than OK, falls to the default
                                // branch and does nothing.
                                switch (paramInt) {
                                    default:
                                        return;
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Gallery206160_Content.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                storagePermissionRequestCode);
                                }
                            }
                        };
                (new android.support.v7.app.AlertDialog.Builder(this)).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                // Returning here leaves applying the wallpaper to onRequestPermissionsResult after
                // a grant.
                return;
            }
            else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
                return;
            }
        }
        applyWallpaper(pager.getCurrentItem());
    }

    /**
     * Out-of-range positions are ignored, which lets onPageScrolled pass position + 1 even on the
     * last page. If the adapter holds no fragment for the position, instantiateItem creates one.
     */
    private void updateFragmentState(int position, boolean captionsVisible, boolean animateCaptions)
    {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);
            if (fragment != null) {
                fragment.setCaptionsVisible(captionsVisible, animateCaptions);
            }
        }
    }

    /**
     * Copies in 8 KB chunks until read returns -1, then closes the input stream before the output
     * stream in the finally block. Failures are printed and rethrown so that copyImageToPictures
     * can delete the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor descriptor, File outputFile) throws IOException {
        final byte[] buffer = new byte[8 * 1024];
        BufferedInputStream is = null;
        BufferedOutputStream os = null;
        try {
            is = new BufferedInputStream(descriptor.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(outputFile));
            int length;
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Uses one of two routes. When the platform level or the fallback allows a chooser, the photo
     * is copied to shared storage, given a media-store content Uri and offered to apps that handle
     * ACTION_ATTACH_DATA; if no app handles it, a fallback message is shown or the wallpaper is
     * set directly. Otherwise the wallpaper is set directly from the asset stream.
     */
    private void applyWallpaper(int position) {
        if (this.wallpaperEnabled)
        {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || (WallpaperFallback.isChooserAvailable()))
            {
                if (this.wallpaperEnabled) {
                    String imageUrl = this.getPhotoPath(position);
                    if (imageUrl != "") {
                        // wallpaperEnabled is true on this path, so the copy takes the wallpaper
                        // file name prefix.
                        Uri imageUri = copyImageToPictures(position, this.wallpaperEnabled);
                        File imageFile = new File(imageUri.getPath());
                        String pathName = imageFile.getAbsolutePath();
                        // First we need to get the Uri for the image
                        Uri imageTableUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        String[] proj = {
                                MediaStore.Images.Media._ID
                        };
                        String sel = MediaStore.Images.Media.DATA + "=? ";
                        String[] args = new String[] {
                                pathName
                        };
                        // Looks for a media row whose DATA column equals the absolute path of the
                        // copied file.
                        Cursor c = getContentResolver().query(imageTableUri, proj, sel, args, null);
                        int id = 0;
                        if (c != null && c.moveToFirst())
                        {
                            // Looks like the image is already in the media DB so we just need a Uri
                            id = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
                            // The content Uri is built from the row id; for example, id 42 gives
                            // EXTERNAL_CONTENT_URI with /42 appended.
                            imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.
                                    valueOf(id));
                        }
                        else if (imageFile.exists())
                        {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, pathName);
                            // A file the scanner has not indexed yet gets its row inserted
                            // directly, and the insert returns its content Uri.
                            imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        else
                        {
                            // With no row and no file there is nothing to offer, so no chooser is
                            // started.
                            imageUri = null;
                        }
                        if (c != null)
                        {
                            c.close();
                        }
                        if (imageUri != null)
                        {
                            // Launch the picker
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(imageUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // The grant flags let the app chosen by the user open the media Uri.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            Intent chooser = Intent.createChooser(intent,
                                    this.getString(R.string.set_as_chooser_title));
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            this.getActivityTitleForAnalytics();
                            try {
                                startActivity(chooser);
                            }
                            catch (ActivityNotFoundException e)
                            {
                                // No picker available
                                if (WallpaperFallback.shouldShowMessage())
                                {
                                    WallpaperFallback.showMessage(this);
                                }
                                else
                                {
                                    // Set the wallpaper directly from the asset
                                    try
                                    {
                                        if (imageUrl != "") {
                                            InputStream is = null;
                                            try
                                            {
                                                // Set before setStream so the receiver reports the
                                                // wallpaper-changed broadcast that follows.
                                                wallpaperPending = true;
                                                is = getResources().getAssets().open(imageUrl);
                                                WallpaperManager.getInstance(this).setStream(is);
                                                this.getActivityTitleForAnalytics();
                                            }
                                            catch (IOException e1)
                                            {
                                                // Resetting the flag on failure keeps a later,
                                                // unrelated wallpaper change from being reported as
                                                // a success.
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                        Toast.LENGTH_LONG).show();
                                            }
                                            finally
                                            {
                                                try { if (is != null) is.close(); } catch (IOException e1) { }
                                            }
                                        }
                                    }
                                    catch (NullPointerException e1)
                                    {
                                        // Ignored
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else
            {
                // Direct route: the asset is streamed straight into WallpaperManager, with no copy
                // or media-store lookup.
                String imageUrl = this.getPhotoPath(position);
                if (imageUrl != "")
                {
                    // Set the wallpaper directly from the asset
                    InputStream is = null;
                    try
                    {
                        wallpaperPending = true;
                        is = getResources().getAssets().open(imageUrl);
                        WallpaperManager.getInstance(this).setStream(is);
                        this.getActivityTitleForAnalytics();
                    }
                    catch (IOException e)
                    {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                    finally
                    {
                        try { if (is != null) is.close(); } catch (IOException e) { }
                    }
                }
            }
        }
    }
    /**
     * Builds a JPEG send intent whose stream Uri is the fixed content provider prefix followed by
     * the asset path, and wraps it in a chooser. Returns null when sharing is off or the page has
     * no photo.
     */
    private Intent createShareIntent(int position)
    {
        Intent shareIntent = null;
        if (this.shareEnabled)
        {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            String content = "";
            if (this.shareEnabled) {
                content = "content://com.mivorio.dev867033.app993438.provider.FileAssetProvider/";
            }
            String photoPath = this.getPhotoPath(position);
            if (photoPath != "")
            {
                Uri uri = Uri.parse(content + photoPath);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            }
            else
            {
                shareIntent = null;
            }
        }
        if (shareIntent != null)
        {
            return Intent.createChooser(shareIntent, this.getString(R.string.share_using));
        }
        else
        {
            return null;
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
        // Do nothing
    }
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // While a drag is in progress the current page and the next one can both be on screen, so
        // both get the caption state, without animation.
        updateFragmentState(position, this.captionsShown, false);
        updateFragmentState(position + 1, this.captionsShown, false);
    }
    @Override
    public final void onPageSelected(int position)
    {
        this.pager.scrollStateListener = null;
        updateFragmentState(position, captionsShown, false);
    }

    private String getPhotoPath(int position)
    {
        // An out-of-range position gives an empty path, and callers check for that before using
        // the result.
        String[] imageLocations = getResources().getStringArray(R.array.Gallery206160_photo_files);
        if (position >= 0 && position < imageLocations.length &&
                imageLocations[position] != "")
        {
            return "Gallery206160/gallery_993438_867033_206160/" + imageLocations[position];
        }
        else
        {
            return "";
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery206160_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected int getDetailOverridesResId() {
        int resId = super.getDetailOverridesResId();
        // Replaces each unpinned detail style with its pinned counterpart; any other style id is
        // returned unchanged.
        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
        {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (resId == R.style.DetailOverrides_UnpinnedNoImage)
        {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return resId;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String [] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates the check to the shared checker, passing the material key.
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        int position = this.pager.getCurrentItem();
        if (position != -1)
        {
            // Group ids match those added in onCreateContextMenu: 1 for wallpaper and 3 for share.
            // Group 2 is consumed without any action.
            switch (item.getGroupId())
            {
                case 3:
                    if (this.shareEnabled) {
                        Intent shareIntent = this.createShareIntent(position);
                        if (shareIntent != null)
                        {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                case 1:
                    if (this.wallpaperEnabled) {
                        setAsWallpaper();
                    }
                    break;
                case 2:
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true; // we handled it
        }
        else
        {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery206160_activity_title);
        if (savedInstanceState != null) {
            // If the key is missing, captions are shown.
            this.captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            this.captionsShown = this.captionsEnabledDefault;
        }
        this.adSettings = AdSettings.getInstance(this);
        // Catch wallpaper changes so we can tell the user it was set successfully
        final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        this.registerReceiver(wallpaperChangeReceiver, intentFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        this.pager = findViewById(R.id.pager);

        // The gap is 16dp, or 32px at density 2.0.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));

        pager.setAdapter(pagerAdapter);
        // Page events come back to the three listener methods of this activity.
        pager.setOnPageChangeListener(this);

        if (this.useIndexExtra)
        {
            int pos = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null)
            {
                // An index_position extra opens the pager on that page without animation; a
                // missing extra or -1 leaves the pager on the first page.
                pos = extras.getInt("index_position", -1);
            }

            if (pos != -1)
            {
                pager.setCurrentItem(pos, false);
            }

        }

                    // onDelayedAdLoad repeats this same banner load.
                    AdBannerLoader.load(this,
                    findViewById(R.id.contentAdLayout),
                    AdPlacement.Position.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view,
                                    ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            // The group ids used here are the values onContextItemSelected switches on.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        // Remove unused menu items.
        if (menu != null) {
            if (!this.captionsEnabledDefault) {
                // The caption toggle is removed when captions are off by default.
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled)
            {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        // Add share via icon to the action bar.
        if (this.shareEnabled) {
            // The share item is added in code with the id R.id.share, which onOptionsItemSelected
            // handles.
            MenuItem shareMenuItem = menu.add(Menu.NONE, R.id.share, 0, R.string.options_menu_share);
                if (shareMenuItem != null) {
                    // Always shown as an action, so the share icon stays in the toolbar.
                    shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
                }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

            AdBannerLoader.load(this,
                    findViewById(R.id.contentAdLayout),
                    AdPlacement.Position.CONTENT);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        this.unregisterReceiver(this.wallpaperChangeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.captions:
                // Flipping the flag first means pages created later pick up the new state through
                // getItem.
                this.captionsShown = !this.captionsShown;

                int position = this.pager.getCurrentItem();
                // Update the current caption state
                updateFragmentState(position, this.captionsShown, true);
                // Update the remaining pages
                for (int i = 0; i < this.pagerAdapter.getCount(); i++)
                {
                    Fragment cached = null;
                    // Other live pages are reached through the weak cache. Pages already destroyed
                    // or collected return null and are skipped, and they take the current flag
                    // when they are created again.
                    WeakReference<Fragment> reference = this.pagerAdapter.fragmentCache.get(i);
                    if (reference != null)
                    {
                        cached = reference.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
                    if (i != position && fragment != null)
                    {
                        fragment.setCaptionsVisible(this.captionsShown, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                setAsWallpaper();
                return true;
            case R.id.share:
                // Shares the page currently shown in the pager.
                startActivity(createShareIntent(pager.getCurrentItem()));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause()
    {
            super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            // 2 is the request code that setAsWallpaper uses; a denial or an empty result array
            // does nothing.
            case 2:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        ) {
                    applyWallpaper(pager.getCurrentItem());
                }
                return;
            default:super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        if (savedInstanceState != null)
        {
            // Restores the caption state before the superclass restores the views.
            this.captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume()
    {
            super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (outState != null)
        {
            // Uses the same key that onCreate and onRestoreInstanceState read.
            outState.putBoolean("CaptionState", this.captionsShown);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }
}
