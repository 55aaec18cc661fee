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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Image Gallery Index
 */
public class Gallery206160 extends MivorioActivity implements PhotoClickListener {

	/** Is sharing enabled? */
	private static boolean shareEnabled = true;

    /** Is wallpaper enabled? */
    private static boolean wallpaperEnabled = !SdkCheck.isWallpaperUnsupported();
    
    /** Parent checker to use to see if we can go "up" to the parent */
    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();

    /** Context menu group of the "set as wallpaper" entry */
    private static final int WALLPAPER_CONTEXT_MENU_GROUP = 1;

    /** Context menu group of the "share" entry */
    private static final int SHARE_CONTEXT_MENU_GROUP = 3;
    
    /* The adapter backing our gallery */
    PhotoAdapter photoAdapter;
    
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    
    /* Resolved in onCreate() while it is still -1 */
    int themeResId = -1;

	/** Request code for setting wallpaper, used when asking for permissions */
	private static final int WALLPAPER_PERMISSION_REQUEST_CODE = 2;

	/** Request code for saving and sharing a photo, used when asking for permissions */
	int storagePermissionRequestCode;

	/** Saves the last index we clicked on for use downstream */
	private int selectedPosition;

	/** Copies the selected image into the public Pictures folder and returns its file URI */
	private Uri exportPhoto( int position, boolean isWallpaper ) {
		Uri uri = null;
		File exported = null;

        String asset = getAssetPath( position );
        if( asset != "" ) {
			// open the given file as a stream and copy it to the export directory
			Uri uriAsset = Uri.parse( asset );
			if( uriAsset != null ) {
				String fileName = uriAsset.getLastPathSegment();
				String extension = fileName.substring( fileName.lastIndexOf( "." ) );
				// For a wallpaper only the base name is replaced and the asset's extension is
				// kept; a plain export keeps the asset's file name.
				if( isWallpaper ) {
					// the wallpaper is the only one we change names on
					if( ( fileName == null ) || ( "".equals( fileName ) ) ) {
						fileName = "wallpaper";
						extension = ".jpg";
					} else {
						extension = fileName.substring( fileName.lastIndexOf( "." ) );
						fileName = "wallpaper";
					}
				} else {
					if( ( fileName == null ) || ( "".equals( fileName ) ) ) {
						fileName = "image";
						extension = ".jpg";
					}
				}

				// Get the public Pictures directory, using deprecated API for old versions
				File folder;
				// getExternalStoragePublicDirectory exists from API 8 on. Older versions build the
				// same Pictures subfolder by hand under external storage.
				if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ) {
					String folderName = File.separator + "Alan Walker Wallpaper";
					folder = new File( Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES ), folderName );
				} else {
					String folderName = File.separator + "Pictures" + File.separator + "Alan Walker Wallpaper";
					folder = new File( Environment.getExternalStorageDirectory() + folderName );
				}

				if( !folder.exists() ) {
					folder.mkdirs();
				}

				// pick a file name in the folder that isn't taken yet
				String folderPath = folder.getAbsolutePath();
				if( folderPath != null ) {
					// Never overwrites an earlier export; a free name is found by adding a
					// counter.
					String uniqueName = uniqueFileName( folderPath, fileName, extension );
					if( uniqueName != null ) {
						uri = Uri.parse( uniqueName );
						if( uri != null ) {
							exported = new File( uri.getPath() );
						}
					}
				}

				// A failed copy is logged and its partial file deleted; the URI is still returned,
				// so callers check that the file exists.
				if( exported != null ) {
					try {
						// openFd works only for assets stored uncompressed in the APK; any other
						// asset throws IOException here.
						copyAsset( getResources().getAssets().openFd( asset ), exported );

						// Let the media scanner know about the new file
						Intent intent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri );
						// Lets gallery apps and the MediaStore see the new file without waiting
						// for a full scan.
						sendBroadcast( intent );
					} catch ( IOException e ) {
						e.printStackTrace();
						exported.delete();
					}
				}
			}
		}

		return uri;
	}

	/**
	 * Builds a file:// path inside the folder for a name that doesn't exist yet, adding a counter
	 * to the file name when needed
	 */
	private static String uniqueFileName( String folderPath, String fileName, String extension ) {
		int index = 0;
		File uniqueFile = new File( folderPath, fileName + extension );
		// For "wallpaper.jpg" already present it tries "wallpaper1.jpg", then "wallpaper2.jpg",
		// and so on until a name is free.
		while( uniqueFile.exists() ) {
			index++;
			uniqueFile = new File( folderPath, fileName + index + extension );
		}

		return ( "file://" + folderPath  + File.separator + uniqueFile.getName() );
	}

	/**
	 * Copies the given asset into the given file
	 */
	private static void copyAsset( AssetFileDescriptor input, File outputFile ) throws IOException {
		InputStream in = null;
		OutputStream out = null;

		try {
			byte[] buffer = new byte[ 8192 ];
			int read;

			in = new BufferedInputStream( input.createInputStream() );
			// The destination file is created or truncated here.
			out = new BufferedOutputStream( new FileOutputStream( outputFile ) );

			while ( ( read = in.read( buffer ) ) != -1 ) {
				out.write( buffer, 0, read );
			}
		} catch( IOException e ) {
			e.printStackTrace();
			throw e;
		} finally {
			// a failure while closing replaces any earlier exception
			try {
				if ( in  != null ) in.close();
				// Closing the buffered output flushes the last bytes to disk.
				if ( out != null ) out.close();
			} catch ( IOException e ) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/** Converts a file number to an asset path  */
	private String getAssetPath( int position ) {
        final String[] files = getResources().getStringArray( R.array.Gallery206160_photo_files );
		// position must be a valid index into Gallery206160_photo_files.
		if( files[ position ] != "" ) {
			return ( "Gallery206160/gallery_993438_867033_206160" + "/" + files[ position ] );
		} else {
			return "";
		}
	}

    private int lastIndex = -1;
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

	/* Attempt to set the selected image as the background wallpaper, if wallpapers are enabled */
    private void setAsWallpaper( int position ) {
        if( wallpaperEnabled ) {
            // The direct WallpaperManager path is used only below API 9 and when no chooser is
            // available. Every other case exports the file and hands it to another app.
            if( ( Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD ) && !WallpaperFallback.isChooserAvailable() ) {
                String file = getAssetPath( position );
                if( file != "" ) {
                    InputStream fis = null;
                    try {
                        // Set the wallpaper directly using the wallpaper manager
                        wallpaperPending = true;
                        fis = getResources().getAssets().open( file );
                        WallpaperManager wm = WallpaperManager.getInstance( this );
                        wm.setStream( fis );
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText( this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG ).show();
                    } finally {
                        try { if( fis != null ) fis.close(); } catch ( IOException e ) { }
                    }
                }
            } else if ( wallpaperEnabled ) {
                // save the file to the gallery
                String file = getAssetPath( position );
                if( file != "" ) {
                    // wallpaperEnabled is always true here, so the export is named "wallpaper"
                    // plus the asset's extension.
                    Uri uri = exportPhoto( position, wallpaperEnabled );
                    File photoFile = new File( uri.getPath() );

                    // Look the file up in the media store, adding it if it isn't there yet
                    Uri uriFileToAdd = null;
                    String filePath = photoFile.getAbsolutePath();
                    // Finds the exported file's MediaStore row by its path. A content URI is
                    // needed because ACTION_ATTACH_DATA receivers read through the resolver.
                    Cursor cursor = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{ MediaStore.Images.ImageColumns._ID },
                            MediaStore.Images.ImageColumns.DATA + "=? ",
                            new String[] { filePath },
                            null
                    );
                    if( ( cursor != null ) && ( cursor.moveToFirst() ) ) {
                        int oid = cursor.getInt( cursor.getColumnIndex( MediaStore.Images.ImageColumns._ID ) );
                        // Builds EXTERNAL_CONTENT_URI/<id> for the existing row.
                        uriFileToAdd = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + oid );
                    } else {
                        if( photoFile.exists() ) {
                            ContentValues values = new ContentValues();
                            values.put( MediaStore.Images.Media.DATA, filePath );
                            // Only a file that really exists on disk is registered, which covers a
                            // copy that failed.
                            uriFileToAdd = getContentResolver().insert( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values );
                        }
                    }
                    if( cursor != null ) cursor.close();

                    // if we were able to extract the URI, try to attach it
                    if( uriFileToAdd != null ) {
                        // hand the image to another app so it can be set as the wallpaper
                        Intent intent = new Intent( Intent.ACTION_ATTACH_DATA );
                        intent.setDataAndType( uriFileToAdd, "image/*" );
                        intent.putExtra( "mimeType", "image/*" );
                        intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION );

                        // Let the user choose the app that sets the wallpaper
                        Intent chooser = Intent.createChooser( intent, getString( R.string.set_as_chooser_title ) );
                        // NEW_TASK lets the chooser's target start in its own task.
                        chooser.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );

                        getActivityTitleForAnalytics();

                        try {
                            startActivity( chooser );
                        } catch ( ActivityNotFoundException ate ) {
                            if( WallpaperFallback.shouldShowMessage() ) {
                                WallpaperFallback.showMessage( this );
                            } else {
                                // no app could take the image, so set the wallpaper directly
                                try {
                                    if( file != "" ) {
                                        InputStream fis = null;
                                        try {
                                            wallpaperPending = true;
                                            fis = getResources().getAssets().open( file );
                                            WallpaperManager wm = WallpaperManager.getInstance( this );
                                            wm.setStream( fis );
                                            getActivityTitleForAnalytics();
                                        } catch ( IOException e ) {
                                            wallpaperPending = false;
                                            Toast.makeText( this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG ).show();
                                        } finally {
                                            try { if( fis != null ) fis.close(); } catch ( IOException e ) { }
                                        }
                                    }
                                } catch ( NullPointerException e2 ) {
                                    // ignored
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver( wallpaperReceiver );
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }
    
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
    
    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable( this, "material" );
    }
    
    @Override
    public String[] getParentClassNamesArray() {
		return getResources().getStringArray( R.array.activity_000_classes );
    }

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected void setContentView() {
        // Set the layout from the given XML resource.
        setContentView( R.layout.photo_index_main );
	}
    
    @Override
	public void onCreate( Bundle state ) {
		super.onCreate( state );
        
        final IntentFilter filter = new IntentFilter( Intent.ACTION_WALLPAPER_CHANGED );
        // Paired with unregisterReceiver in onDestroy; both run once per activity instance.
        registerReceiver( wallpaperReceiver, filter );
		
		// -1 means not resolved yet, so the theme is looked up only once per instance.
		if( themeResId == -1 ) {
            themeResId = ThemeResolver.resolveTheme( this );
        }
		
        setToolbarTitle( R.string.Gallery206160_activity_title );
    
		/* Lookup the recycler view */
        recyclerView = findViewById( R.id.recycler );
        if( recyclerView != null ) {
            // We need to calculate the spacing based on the column count -- to do this, we need the screen size
            WindowManager wm = ( WindowManager )getSystemService( Context.WINDOW_SERVICE );
            Display display = wm.getDefaultDisplay();
            // Aims for about three thumbnails across the shorter side, then fits whole columns to
            // the width. Portrait 1080x1920: min(360, 640) = 360, 1080 / 360 = 3 columns of 360
            // px. Landscape 1920x1080: min(640, 360) = 360, 1920 / 360 = 5 rounded up to 6, and
            // 1920 / 6 = 320 px.
            thumbnailSize = Math.min( display.getWidth() / 3, display.getHeight() / 3 );
            columnCount = display.getWidth() / thumbnailSize;
            // Integer division truncates, so one more column is added when the width isn't an
            // exact multiple; this makes thumbnails shrink to fit instead of leaving a gap.
            if( columnCount < ( double )display.getWidth() / thumbnailSize ) {
                ++columnCount;
            }
            // Recomputes the size from the final column count so that the columns fill the width
            // exactly.
            thumbnailSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize( true );

    		/*
    		 * Pick the layout manager for the layout type: 0 is a vertical list, 1 is a grid.
    		 */
            RecyclerView.LayoutManager layoutManager;
            // Any value other than 0 or 1 falls back to a vertical list.
            switch( layoutType ) {
                case 0:
                    layoutManager = new LinearLayoutManager( this );
                    break;
                case 1:
                    layoutManager = new GridLayoutManager( this, columnCount );
                    break;
                default:
                    layoutManager = new LinearLayoutManager( this );
                    break;
            }
            recyclerView.setLayoutManager( this.layoutManager = layoutManager );

    		/*
    		 * Create a backing adapter for the RecyclerView.
    		 */
            photoAdapter = new PhotoAdapter( this, thumbnailSize, this );

    		/*
    		 * Connect the recycler to the adapter.
    		 * The RecyclerView widget handles reusing views for new data when old data scrolls offscreen.
    		 */
            if( layoutType == 1 ) {
                GridSpacingDecoration itemDecoration = new GridSpacingDecoration( this, 4f );
                recyclerView.addItemDecoration( itemDecoration );
            }
            recyclerView.setAdapter( photoAdapter );
        }
        
        LinearLayout layout = findViewById( R.id.contentAdLayout );
        AdBannerLoader.loadBanner( this, layout );
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdBannerLoader.loadBanner( this, findViewById( R.id.contentAdLayout ) );
    }

	/** If the user presses one of the context menu buttons for a long clicked item, respond! */
	@Override
	public boolean onContextItemSelected( MenuItem item ) {
		// get the selected menu item resource; if it wasn't a long-press item, then it is not for us!
		long  id = item.getItemId();
		// getAdapterPosition() gives RecyclerView.NO_POSITION for a holder that isn't bound, so
		// such a menu item is passed on instead of being used as an index.
		if( id != RecyclerView.NO_POSITION ) {
			// the item id is the position of the photo
			int index = ( int )id;

			Intent intent = null;
			switch( item.getGroupId() ) {
				case WALLPAPER_CONTEXT_MENU_GROUP:
					if( wallpaperEnabled ) {

						// check that we have the proper permissions
						storagePermissionRequestCode = WALLPAPER_PERMISSION_REQUEST_CODE;
						selectedPosition = index;
						if( android.support.v4.content.ContextCompat.checkSelfPermission( this, Manifest.permission.WRITE_EXTERNAL_STORAGE ) == PackageManager.PERMISSION_GRANTED ) {
							setAsWallpaper( selectedPosition );
						} else {
							// we need to ask for the requisite permissions!
							if ( ActivityCompat.shouldShowRequestPermissionRationale( this, Manifest.permission.WRITE_EXTERNAL_STORAGE ) ) {
								final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
									@Override
									public void onClick( DialogInterface dialogInterface, int whichButton ) {
										switch( whichButton ) {
											case DialogInterface.BUTTON_POSITIVE:
												ActivityCompat.requestPermissions(
														Gallery206160.this,
														new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
														storagePermissionRequestCode
												);
												break;
											case DialogInterface.BUTTON_NEGATIVE:
												break;
										}
									}
								};

								// show the permissions dialog
								String message = getString( R.string.file_save_permission_request );
								new android.support.v7.app.AlertDialog.Builder( this )
										.setMessage( message )
										.setPositiveButton( android.R.string.ok, listener )
										.setNegativeButton( android.R.string.cancel, listener )
										.create()
										.show();
							} else {
								ActivityCompat.requestPermissions(
										this,
										new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
										WALLPAPER_PERMISSION_REQUEST_CODE
								);
							}
						}

						// Consumed even while permission is pending; the wallpaper is then set
						// from onRequestPermissionsResult.
						return true;
					}
					break;
				case 2:
					// consumed without any action
					break;
				case SHARE_CONTEXT_MENU_GROUP:
					if( shareEnabled ) {
						intent = new Intent( Intent.ACTION_SEND );
						intent.setType( "image/jpeg" );
						String asset = getAssetPath( index );
						if( asset != "" ) {
							// Shares a content URI served by FileAssetProvider instead of a file
							// path, so no export or storage permission is needed. The type is
							// always image/jpeg.
							Uri uri = Uri.parse( "content://com.mivorio.dev867033.app993438.provider.FileAssetProvider/" + asset );
							intent.putExtra( Intent.EXTRA_STREAM, uri );
							// what mechanism do we use to share the photo?
							intent = Intent.createChooser( intent, getString( R.string.share_using ) );
						} else {
							intent = null;
						}

						if( intent != null ) {
							startActivity( intent );
							return true;
						}
					}
					break;
				default:
					return super.onContextItemSelected( item );
			}
			// Group 2 and groups whose feature is disabled still count as handled.
			return true;
		}

		return super.onContextItemSelected( item );
	}

	@Override
	public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults ) {
		// Only the wallpaper request code is handled here; every other code goes to the base
		// class.
		if( requestCode != WALLPAPER_PERMISSION_REQUEST_CODE ) {
			super.onRequestPermissionsResult( requestCode, permissions, grantResults );
			return;
		}
		// grantResults can be empty when the request is interrupted, so only an explicit grant
		// goes on.
		if( ( grantResults.length > 0 ) && ( grantResults[ 0 ] == PackageManager.PERMISSION_GRANTED ) ) {
			setAsWallpaper( selectedPosition );
		}
	}

	/** Called when the user clicks an item; opens the single photo view at that position */
	@Override
	public final void onPhotoSelected( int index ) {
        Class activityClass = null;
        try {
            // Resolved by name at run time. If the class is absent the click does nothing.
            activityClass = Class.forName( "com.mivorio.dev867033.app993438.Gallery206160_Content" );
            Intent intent = new Intent( this, activityClass );
            // Reuses an existing content activity in the back stack instead of stacking a new one.
            intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
            // The receiving activity must read the same "index_position" key.
            intent.putExtra( "index_position", index );
            ActivityNavigator.startActivity( this, intent );
        } catch( ClassNotFoundException e) { }
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu ) {
		return super.onCreateOptionsMenu( menu );
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
		// Handle the menu item
		return super.onOptionsItemSelected( item );
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString( R.string.Gallery206160_activity_title );
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}


	/** Our adapter that will back our RecyclerView widget */
    public final static class PhotoAdapter extends RecyclerView.Adapter {
		private AdSettings imageLoader = null;

        /**
         * Must list the photos in the same order and number as Gallery206160_photo_files, because
         * adapter positions become context-menu item ids and are then looked up in that other
         * array by getAssetPath.
         */
        int filesArrayId = R.array.Gallery206160_photo_index_files;
        String[] photoFiles;

        /** Width and height of each thumbnail in pixels */
        private int thumbnailSize;

        Resources resources;

		/** Layout inflater for the view so we can represent each model in our data set */
		private final LayoutInflater inflater;

        private PhotoClickListener clickListener;

        public PhotoAdapter( Context context, int thumbnailSize, PhotoClickListener clickListener ) {
            inflater = LayoutInflater.from( context );

			/* Set up the image loader */
			this.imageLoader = AdSettings.getInstance( context );

            this.resources = context.getResources();

            this.photoFiles = resources.getStringArray( this.filesArrayId );

            this.thumbnailSize = thumbnailSize;

            this.clickListener = clickListener;
        }

        @Override
        public int getItemCount() {
            return photoFiles.length;
        }
        
        /** Specify the ViewHolder subtype we want to use to store the view objects. */
        public final static class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            /** An ImageView to show the photo */
            ImageView thumbnail = null;

            private PhotoClickListener clickListener;

            public PhotoViewHolder( View itemView, int thumbnailSize, PhotoClickListener clickListener ) {
                super( itemView );

                this.clickListener = clickListener;

                itemView.setOnClickListener( this );
                // The long-press menu is attached only when at least one entry would appear in it.
                if( ( Gallery206160.wallpaperEnabled ) || ( Gallery206160.shareEnabled ) ) {
                    itemView.setOnCreateContextMenuListener( this );
                }

                /* Find the ImageView widget into which we'll load each photo as it scrolls onto the screen */
                thumbnail = itemView.findViewById( R.id.thumbnail );
                if( thumbnail != null ) {
                    // Square thumbnails of the size computed in onCreate.
                    thumbnail.setLayoutParams( new LinearLayout.LayoutParams( thumbnailSize, thumbnailSize ) );
                }
            }
            
            @Override
            public void onClick( View view ) {
                if( this.clickListener != null ) {
                    int adapterPosition = getAdapterPosition(); // RecyclerView.ViewHolder built-in method
                    // adapterPosition may be -1 when the holder is unbound; it is passed on as is.
                    clickListener.onPhotoSelected( adapterPosition );
                }
            }

            @Override
            public void onCreateContextMenu( ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo ) {
                int adapterPosition = getAdapterPosition(); // RecyclerView.ViewHolder built-in method

                menu.setHeaderTitle( R.string.photo_context_menu_title );

                if( Gallery206160.wallpaperEnabled ) {
                    // The item id is the photo's adapter position, which onContextItemSelected
                    // uses as the index.
                    menu.add( WALLPAPER_CONTEXT_MENU_GROUP, adapterPosition, 0, R.string.photo_context_menu_wallpaper );
                }
                if( Gallery206160.shareEnabled ) {
                    menu.add( SHARE_CONTEXT_MENU_GROUP, adapterPosition, 0, R.string.photo_context_menu_share );
                }
            }
        }

        @Override
        /** Inflate a new view and wrap it in a ViewHolder */
        public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
            // attachToRoot is false because RecyclerView adds the view itself.
            final View view = LayoutInflater.from( parent.getContext() ).inflate( R.layout.index_grid_entry, parent, false );
            return new PhotoViewHolder( view, thumbnailSize, clickListener );
        }

        /** Bind relevant data from the model to the contents of the view */
        @Override
        public void onBindViewHolder( RecyclerView.ViewHolder generic, int position ) {
            PhotoViewHolder viewHolder = ( PhotoViewHolder )generic;
            if( ( viewHolder != null ) && ( viewHolder.thumbnail != null ) ) {
				// attach the file to the callback so we can load it up when we're done (in case of re-draws, etc.)
                String asset = "Gallery206160/gallery_993438_867033_206160" + "/" + photoFiles[ position ];

				// the asset path is used as a tag so the callback can tell whether the recycled
				// ViewHolder still wants this image
				ImageLoadCallback callback = new ImageLoadCallback( viewHolder.thumbnail, asset );

				// if it has been cached in memory, then we could be displaying it instead!
				viewHolder.thumbnail.setTag( asset );
                // The tag set just before lets the callback check that a recycled holder still
                // wants this asset when loading finishes.
                BitmapDrawable bitmap = imageLoader.loadDrawable( asset, callback );
				if( bitmap != null ) {
					viewHolder.thumbnail.setImageDrawable( bitmap );
					// The image was already cached and set, so clearing the tag stops a later
					// callback from replacing it.
					viewHolder.thumbnail.setTag( null ); // don't change it afterwards!
				}
            }
        }
    }

	/** Shows a message once a wallpaper we set has been applied */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive( Context context, Intent intent ) {
            // Changes of wallpaper not started here leave the flag false and stay silent; the flag
            // is cleared after one toast.
            if( wallpaperPending ) {
				Toast.makeText( context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG ).show();

				wallpaperPending = false;
            }
        }
    }


    /**
     * layoutType 1 selects the grid; columnCount and thumbnailSize stay 0 until onCreate computes
     * them.
     */
    private int columnCount = 0, thumbnailSize = 0, layoutType = 1; // 0=list view

}
