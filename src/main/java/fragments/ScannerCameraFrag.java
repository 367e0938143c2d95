/*
 * Runs a document-scanning camera screen: a CameraPreview captures pictures and hands each bitmap
 * back through onBitmapGenerated, which routes it by the singlemode flag. In single mode the shot
 * is shown in an image view under a PolygonView whose four corner points the user can drag. The
 * crop_done button masks the stored preview bitmap to that quadrilateral when one is set. In multi
 * mode shots pile up in bitmapArrayList, which the grid adapter displays and createPdf writes out
 * one page per bitmap. Every view field is looked up in onCreateView, so all handlers and the
 * screen-switching helpers assume that method has already run.
 */
package fragments;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.pdf.PdfDocument;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnetix.icent.ActionBarHomeActivity;
import com.welnetix.icent.R;

import helper.RecyclerTouchListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import scanner.activity.view.PolygonView;

import utils.AppDynamiceTheme;
import utils.StorageUtil;
import utils.camera.CameraPreview;

public class ScannerCameraFrag extends Fragment implements CameraPreview.BitmapListner {
	/**
	 * Camera view that reports each captured picture back to this fragment, which is registered as
	 * its BitmapListner.
	 */
	private CameraPreview mPreview;
	LinearLayout mode_options;
	RelativeLayout thumnail_lyt;
	ImageView take_picture, capture_done, thubnail_preview, croptoborder, crop_done, create_pdf;
	TextView picture_count;
	RecyclerView pictures_rv;
	/**
	 * Built over the same bitmapArrayList instance, so removals in the adapter and additions in
	 * onBitmapGenerated act on one list.
	 */
	ScannerCameraFrag.ImageGalleryAdapter gridAdapter;
	AppDynamiceTheme appDynamiceTheme;
	RelativeLayout crop_options, main_parent_lyt, preview_Crop_lyt;
	PolygonView polygonView;
	ImageView preview_iv;
	/**
	 * Chooses in onBitmapGenerated whether a capture opens the crop screen (true) or is appended
	 * to bitmapArrayList (false); the two mode buttons flip it, and it starts in single mode.
	 */
	boolean singlemode = true;
	/**
	 * Bitmap that crop_done masks; that click does nothing while this is null.
	 */
	Bitmap previewimage;

	/**
	 * The hidetoolbar argument is neither stored nor used. onCreateView reads colours from
	 * appDynamiceTheme.
	 */
	public static ScannerCameraFrag newInstance(ScannerCameraFrag.Hidetoolbar hidetoolbar, AppDynamiceTheme appDynamiceTheme) {
		ScannerCameraFrag pictureFragment = new ScannerCameraFrag();
		pictureFragment.appDynamiceTheme = appDynamiceTheme;
		return pictureFragment;
	}

	public interface Hidetoolbar {
		void onhide(boolean show);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment recreated by the system comes without newInstance's theme.
		if (appDynamiceTheme == null) {
			appDynamiceTheme = new AppDynamiceTheme(getContext());
		}
	}

	/**
	 * Inflates the layout, wires each control to its handler and binds the grid to
	 * bitmapArrayList; appDynamiceTheme must be non-null here, which onCreate ensures.
	 */
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_camera, container, false);
		mPreview = (CameraPreview) v.findViewById(R.id.frag_cam_preview_id);
		// The preview needs the host activity and this listener before any capture, so that
		// onBitmapGenerated receives each picture.
		mPreview.activity = getActivity();
		mPreview.setBitmapListner(this);
		main_parent_lyt = (RelativeLayout) v.findViewById(R.id.frag_cam_frame_id);
		preview_Crop_lyt = (RelativeLayout) v.findViewById(R.id.frag_cam_image_preview_crop_parent_id);
		preview_Crop_lyt.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
		(v.findViewById(R.id.options_tab_id)).setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
		preview_iv = (ImageView) v.findViewById(R.id.frag_camimage_preview_id);
		polygonView = (PolygonView) v.findViewById(R.id.frag_camimage_crop_points_id);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) polygonView.getLayoutParams();
		// Division binds before subtraction: with size_fourty = 40px and size_twenty = 20px, the
		// vertical margin is 40 − 10 = 30 and the horizontal margin is 20 − 10 = 10.
		float vmargine = getResources().getDimension(R.dimen.size_fourty) - getResources().getDimension(R.dimen.size_twenty) / 2;
		float harmargine = getResources().getDimension(R.dimen.size_twenty) - getResources().getDimension(R.dimen.size_twenty) / 2;
		layoutParams.setMargins((int) harmargine, (int) vmargine, (int) harmargine, (int) vmargine);
		take_picture = (ImageView) v.findViewById(R.id.frag_cam_takepic_id);
		take_picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPreview.takePicture();
			}
		});
		mode_options = (LinearLayout) v.findViewById(R.id.frag_cam_modeparent_lyt);
		ImageView multimode_iv = (ImageView) v.findViewById(R.id.frag_camscan_multimode_id);
		ImageView singlemode_iv = (ImageView) v.findViewById(R.id.frag_camscan_singlemode_id);
		// The selected mode gets a green background and the other button is cleared, so exactly
		// one looks active after any click.
		multimode_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				singlemode = false;
				multimode_iv.setBackgroundColor(Color.GREEN);
				singlemode_iv.setBackgroundColor(Color.TRANSPARENT);
			}
		});
		singlemode_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				singlemode = true;
				singlemode_iv.setBackgroundColor(Color.GREEN);
				multimode_iv.setBackgroundColor(Color.TRANSPARENT);
			}
		});
		pictures_rv = (RecyclerView) v.findViewById(R.id.frag_camscan_pictures_rv);
		pictures_rv.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
		// bitmapArrayList is initialised at its declaration, so it already exists when this
		// adapter takes the reference.
		gridAdapter = new ScannerCameraFrag.ImageGalleryAdapter(getActivity(), bitmapArrayList);
		// Two-column grid of captured thumbnails.
		RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
		pictures_rv.setLayoutManager(mLayoutManager);
		pictures_rv.setItemAnimator(new DefaultItemAnimator());
		pictures_rv.setAdapter(gridAdapter);
		pictures_rv.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), pictures_rv, new RecyclerTouchListener.ClickListener() {
			@Override
			public void onClick(View view, int position) {

			}

			@Override
			public void onLongClick(View view, int position) {

			}
		}));
		capture_done = (ImageView) v.findViewById(R.id.frag_camscan_capture_done);
		capture_done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pictures_rv.setVisibility(View.VISIBLE);
			}
		});
		thumnail_lyt = (RelativeLayout) v.findViewById(R.id.frag_camscan_thumnail_lyt);
		thubnail_preview = (ImageView) v.findViewById(R.id.frag_camscan_capturethumbnail_id);
		picture_count = (TextView) v.findViewById(R.id.frag_camscan_capturecount_tv);
		crop_options = (RelativeLayout) v.findViewById(R.id.frag_scan_frag_crop_options_id);
		crop_done = (ImageView) v.findViewById(R.id.frag_camscan_cropdone_id);
		croptoborder = (ImageView) v.findViewById(R.id.frag_cam_cropBorder_id);
		crop_done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (previewimage != null) {
					// Keys 0 and 1 are the top corners and 2 and 3 the bottom ones (see
					// getOutlinePoints), so visiting 0→1→3→2 traces the outline instead of
					// crossing a diagonal.
					Map<Integer, PointF> points = polygonView.getPoints();
					PointF po1 = points.get(0);
					PointF po2 = points.get(1);
					PointF po3 = points.get(2);
					PointF po4 = points.get(3);
					Path path = new Path();
					// Even-odd fill keeps a self-crossing quadrilateral from filling areas it
					// loops over twice.
					path.setFillType(Path.FillType.EVEN_ODD);
					path.moveTo(po1.x, po1.y);
					path.lineTo(po2.x, po2.y);
					path.lineTo(po4.x, po4.y);
					path.lineTo(po3.x, po3.y);
					path.lineTo(po1.x, po1.y);
					path.close();
					// The result has the source's size and is transparent everywhere outside the
					// path.
					Bitmap result = getCroppedBitmap(previewimage, path);
					Log.d("", "");
				}
			}
		});
		// findViewById on a view with the matching id returns that view itself, so the listener
		// lands on croptoborder; it snaps the polygon back to the preview's outline.
		croptoborder.findViewById(R.id.frag_cam_cropBorder_id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<Integer, PointF> pointFMap = getOutlinePoints();
				polygonView.setPoints(pointFMap);
			}
		});
		create_pdf = (ImageView) v.findViewById(R.id.frag_camscan_converttopdf);
		create_pdf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createPdf();
			}
		});
		View back_btn = v.findViewById(R.id.frag_cam_backbutton_id);
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Restarts the camera preview first, then hides the mode buttons so the mode can no longer
	 * change once capturing has begun.
	 */
	@Override
	public void onBitmapGenerated(Bitmap bitmap) {
		mPreview.refreshCamera();
		mode_options.setVisibility(View.GONE);
		if (singlemode) {
			take_picture.setVisibility(View.INVISIBLE);
			crop_options.setVisibility(View.VISIBLE);
			// The slide animation only runs on API 21 and above; older devices just switch
			// visibility.
			if (Build.VERSION.SDK_INT >= 21) {
				Slide slide = new Slide(GravityCompat.getAbsoluteGravity(Gravity.END, getResources().getConfiguration().getLayoutDirection()));
				slide.setDuration(300);
				TransitionManager.beginDelayedTransition(main_parent_lyt, slide);
			}
			preview_Crop_lyt.setVisibility(View.VISIBLE);
			preview_iv.setImageBitmap(bitmap);
			// Wait for the preview to be laid out before placing the crop points
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// getEdgePoints can fall back to getOutlinePoints, which reads preview_iv's
					// position and size; those are zero until layout has run.
					Map<Integer, PointF> pointFMap = getEdgePoints();
					polygonView.setPoints(pointFMap);
				}
			}, 1000);
		} else {
			// Multi mode: the shot is appended, the thumbnail is cleared and the counter shows the
			// list size, so the third capture shows "3".
			bitmapArrayList.add(bitmap);
			capture_done.setVisibility(View.VISIBLE);
			thumnail_lyt.setVisibility(View.VISIBLE);
			thubnail_preview.setImageBitmap(null);
			picture_count.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
			picture_count.setText("" + bitmapArrayList.size());
		}
	}

	/**
	 * Draws the path in opaque black on a transparent ARGB_8888 canvas, then draws the source with
	 * SRC_IN, which keeps source pixels only where the path left alpha. Path coordinates are taken
	 * as bitmap pixel coordinates as given.
	 */
	public static Bitmap getCroppedBitmap(Bitmap bitmap, Path p) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		canvas.drawPath(p, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}

@RequiresApi(api = Build.VERSION_CODES.KITKAT)
private void createPdf() {
	PdfDocument document = new PdfDocument();

	for (int i = 0; i < bitmapArrayList.size(); i++) {
		Bitmap bitmap = bitmapArrayList.get(i);
		// Every page is built with page number 1.
		PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(bitmap.getWidth(), bitmap.getHeight(), 1).create();
		PdfDocument.Page page = document.startPage(pageInfo);
		Canvas canvas = page.getCanvas();
		Paint paint = new Paint();
		paint.setColor(Color.parseColor("#ffffff"));
		canvas.drawPaint(paint);
		bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
		paint.setColor(Color.BLUE);
		canvas.drawBitmap(bitmap, 0, 0, null);
		document.finishPage(page);
	}
	// Fixed file name, so each export replaces the file returned for that name.
	File pdfFile = StorageUtil.getPdfStorageFile("testpdficent");
	try {
		document.writeTo(new FileOutputStream(pdfFile));
	} catch (IOException e) {
		e.printStackTrace();
		Toast.makeText(getActivity(), "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
	}
	document.close();
}

	/**
	 * Switches to the export screen: hides every capture and crop control, shows the PDF button
	 * and the grid, and refreshes the grid because the list may have changed since it was last
	 * drawn.
	 */
	private void generatepdfmode() {
		mPreview.setVisibility(View.GONE);
		preview_Crop_lyt.setVisibility(View.GONE);
		take_picture.setVisibility(View.INVISIBLE);
		mode_options.setVisibility(View.GONE);
		thumnail_lyt.setVisibility(View.GONE);
		capture_done.setVisibility(View.GONE);
		crop_options.setVisibility(View.GONE);
		create_pdf.setVisibility(View.VISIBLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Slide slide = new Slide(GravityCompat.getAbsoluteGravity(Gravity.END, getResources().getConfiguration().getLayoutDirection()));
			slide.setDuration(300);
			TransitionManager.beginDelayedTransition(main_parent_lyt, slide);
		}
		pictures_rv.setVisibility(View.VISIBLE);
		gridAdapter.notifyDataSetChanged();
	}

	/**
	 * Switches to the crop screen by hiding the capture, grid and export controls and sliding in
	 * the preview with its crop options.
	 */
	private void openCropView() {
		mPreview.setVisibility(View.GONE);
		take_picture.setVisibility(View.INVISIBLE);
		mode_options.setVisibility(View.GONE);
		thumnail_lyt.setVisibility(View.GONE);
		capture_done.setVisibility(View.GONE);
		create_pdf.setVisibility(View.GONE);
		pictures_rv.setVisibility(View.GONE);
		crop_options.setVisibility(View.VISIBLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Slide slide = new Slide(GravityCompat.getAbsoluteGravity(Gravity.END, getResources().getConfiguration().getLayoutDirection()));
			slide.setDuration(300);
			TransitionManager.beginDelayedTransition(main_parent_lyt, slide);
		}
		preview_Crop_lyt.setVisibility(View.VISIBLE);
	}

	/**
	 * Restores the capture screen; the thumbnail and done button show only in multi mode, where
	 * captures have been collected.
	 */
	private void openCameraPreview() {
		mPreview.setVisibility(View.VISIBLE);
		take_picture.setVisibility(View.VISIBLE);
		mode_options.setVisibility(View.GONE);
		if (singlemode) {
			thumnail_lyt.setVisibility(View.GONE);
			capture_done.setVisibility(View.GONE);
		} else {
			thumnail_lyt.setVisibility(View.VISIBLE);
			capture_done.setVisibility(View.VISIBLE);
		}
		create_pdf.setVisibility(View.GONE);
		crop_options.setVisibility(View.GONE);
		pictures_rv.setVisibility(View.GONE);
		preview_Crop_lyt.setVisibility(View.GONE);
	}

	/**
	 * Returns the list ordered by PolygonView, or the preview outline when PolygonView rejects the
	 * shape.
	 */
	private Map<Integer, PointF> getEdgePoints() {
		List<PointF> pointFList = new ArrayList<>();
		return orderedValidEdgePoints(pointFList);
	}

	/**
	 * Corners are keyed 0 top-left, 1 top-right, 2 bottom-left and 3 bottom-right. For example,
	 * with preview_iv at (0,0), size 300×400 and margins 20 and 40, the corners are (−20,−40),
	 * (300,−40), (−20,400) and (300,400).
	 */
	private Map<Integer, PointF> getOutlinePoints() {
		int verticalmargine = (int) getResources().getDimension(R.dimen.size_fourty);
		int horizontalmargine = (int) getResources().getDimension(R.dimen.size_twenty);
		Map<Integer, PointF> outlinePoints = new HashMap<>();
		outlinePoints.put(0, new PointF(preview_iv.getX() - horizontalmargine, preview_iv.getY() - verticalmargine));
		outlinePoints.put(1, new PointF(preview_iv.getWidth(), (preview_iv.getY() - verticalmargine)));
		outlinePoints.put(2, new PointF(preview_iv.getX() - horizontalmargine, preview_iv.getHeight()));
		outlinePoints.put(3, new PointF(preview_iv.getWidth(), preview_iv.getHeight()));
		return outlinePoints;
	}

	/**
	 * Lets PolygonView order the points into the 0–3 corner keys; any shape it judges invalid is
	 * replaced by the outline, so the caller always gets four points.
	 */
	private Map<Integer, PointF> orderedValidEdgePoints(List<PointF> points) {
		Map<Integer, PointF> pointFMap = polygonView.getOrderedPoints(points);
		if (!polygonView.isValidShape(pointFMap)) {
			pointFMap = getOutlinePoints();
		}
		return pointFMap;
	}

	/**
	 * Check if this device has a camera
	 */
	private boolean checkCameraHardware(Context context) {
		// Asks the package manager for the rear-camera feature FEATURE_CAMERA.
		if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			// this device has a camera
			return true;
		} else {
			// no camera on this device
			return false;
		}
	}

	/**
	 * Returns the index of the first front-facing camera, or −1 when there is none; with a back
	 * camera at 0 and a front one at 1 it returns 1.
	 */
	private int findFrontFacingCamera() {
		int cameraId = -1;
		// Search for the front facing camera
		int numberOfCameras = Camera.getNumberOfCameras();
		for (int i = 0; i < numberOfCameras; i++) {
			android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				cameraId = i;
				break;
			}
		}
		return cameraId;
	}

	/***** Camera Grid Adapter   ******************************************/
	public class ImageGalleryAdapter extends RecyclerView.Adapter<ScannerCameraFrag.ImageGalleryAdapter.MyViewHolder> {
		private Context context;
		private ArrayList<Bitmap> imageUrlList;
		/**
		 * Optional hook run after each removal; any exception it throws is printed and not
		 * rethrown.
		 */
		private Callable callable_image_remove;

		public ArrayList<Bitmap> getImageUrlList() {
			return imageUrlList;
		}

		public void setImageUrlList(ArrayList<Bitmap> imageUrlList) {
			this.imageUrlList = imageUrlList;
		}

		public Callable getCallable_image_remove() {
			return callable_image_remove;
		}

		public void setCallable_image_remove(Callable callable_image_remove) {
			this.callable_image_remove = callable_image_remove;
		}

		public ImageGalleryAdapter(Context context, ArrayList<Bitmap> imageUrlList) {
			this.context = context;
			this.imageUrlList = imageUrlList;
		}

		/**
		 * Hides the "more images" label and shows the close button on every item.
		 */
		class MyViewHolder extends RecyclerView.ViewHolder {
			ImageView thumbnail, close_btn;
			TextView moreimage_tv;

			MyViewHolder(View view) {
				super(view);
				thumbnail = (ImageView) view.findViewById(R.id.gallery_image);
				close_btn = (ImageView) view.findViewById(R.id.gallery_closebtn);
				moreimage_tv = (TextView) view.findViewById(R.id.gallery_moreimagetv);
				moreimage_tv.setVisibility(View.GONE);
				close_btn.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public ScannerCameraFrag.ImageGalleryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_gallery_grid_item, parent, false);
			ActionBarHomeActivity.setTextSize(itemView, context);
			return new ScannerCameraFrag.ImageGalleryAdapter.MyViewHolder(itemView);
		}

		@Override
		public void onBindViewHolder(final ScannerCameraFrag.ImageGalleryAdapter.MyViewHolder holder, final int position) {
			final Bitmap image = imageUrlList.get(position);
			holder.close_btn.setVisibility(View.VISIBLE);
			holder.close_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes by the position captured at bind time; notifyDataSetChanged rebinds
					// the rows, so the remaining listeners get their new positions.
					imageUrlList.remove(position);
					notifyDataSetChanged();
					if (callable_image_remove != null) {
						try {
							callable_image_remove.call();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
			// Asks the parent not to intercept the gesture, so a scroll or the grid's touch
			// listener doesn't swallow the tap; returning false still lets the click listener
			// fire.
			holder.close_btn.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
					return false;
				}
			});
			holder.thumbnail.setImageBitmap(image);
		}

		@Override
		public int getItemCount() {
			return imageUrlList.size();
		}
	}

	/**
	 * Pictures captured in multi mode, in capture order; the grid adapter holds this same list and
	 * createPdf reads it.
	 */
	ArrayList<Bitmap> bitmapArrayList = new ArrayList<>();

}
