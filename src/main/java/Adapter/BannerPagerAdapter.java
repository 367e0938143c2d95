/*
 * Builds the pages of an auto-scrolling banner pager, each showing a title, a description, and
 * either a Glide-loaded image or a muted ExoPlayer video. Each video page creates its own player,
 * which is stored in playerMap under the page position so startPlayer and pausePlayer can control
 * it by index. destroyItem releases that player again. Video end and idle states call back into
 * currentPager to resume auto-scrolling, so setCurrentPager must be called before any video page
 * changes state. Tapping a page opens SubwebviewActivity only when the banner action type is "url"
 * and setPerformAction(true) was called, with at most one tap accepted per two seconds.
 */
package Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.welnetix.icent.R;
import com.welnetix.icent.SubwebviewActivity;

import helper.MySpannable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import models.BannersItem;

import utils.AppDynamiceTheme;
import utils.AppUtilsMethods;
import utils.Dialog_Utils;

import view.AutoScrollViewPager;
import view.ExpandableTextView;

public class BannerPagerAdapter extends PagerAdapter {

    /**
     * Holds the elapsedRealtime of the last accepted page tap; one value is shared by every page,
     * so the 2000 ms gate applies across banners, not per banner.
     */
    private long mLastClickTime = 0;
    /**
     * Starts false, so "url" banners ignore taps until setPerformAction(true) is called.
     */
    private boolean performAction;
    /**
     * Maps a page position to the video player created for it; entries are added in
     * instantiateItem and removed in destroyItem, so it holds only video pages the pager currently
     * keeps alive.
     */
    private Map<Integer, SimpleExoPlayer> playerMap;
    /**
     * Lets only the first creation of page 0 start playing on its own; if page 0 is destroyed and
     * recreated, its new player stays paused until startPlayer is called.
     */
    private boolean firstTime = true;
    public AppDynamiceTheme appDynamiceTheme;
    private Context mContext;
    private int layoutResId;
    private ArrayList<BannersItem> bannersList;

    public ArrayList<BannersItem> getBannersList() {
        return bannersList;
    }

    private int maxCharacters = 100;

    /**
     * Translucent black oval behind the volume icon; this one drawable instance is set as the
     * background of every video page's volume button.
     */
    private GradientDrawable gD;

    public int previousPos = -1;

    /**
     * The banner list is kept by reference, so getCount and instantiateItem read its current
     * contents; after changing it, call setNewAdapter or notifyDataSetChanged.
     */
    public BannerPagerAdapter(Context mContext, int layoutResId, ArrayList<BannersItem> banners, AppDynamiceTheme appearance) {
        this.mContext = mContext;
        this.layoutResId = layoutResId;
        this.bannersList = banners;
        this.appDynamiceTheme = appearance;
        this.playerMap = new HashMap<>();
        gD = new GradientDrawable();
        gD.setColor(Color.parseColor("#aa000000"));
        gD.setShape(GradientDrawable.OVAL);
    }

    private AutoScrollViewPager currentPager;

    public void setCurrentPager(AutoScrollViewPager currentPager) {
        this.currentPager = currentPager;

    }

    /**
     * Needs setCurrentPager first, or currentPager is null; setting the adapter again makes the
     * pager rebuild its pages from the current list.
     */
    public void setNewAdapter() {
        currentPager.setAdapter(this);
        notifyDataSetChanged();
    }

    public AutoScrollViewPager getCurrentPager() {
        return currentPager;
    }

    /**
     * Returns null for image pages and for positions whose page has been destroyed.
     */
    private SimpleExoPlayer getplayer(int pos) {
        return playerMap.get(pos);
    }

    public void setPerformAction(boolean performAction) {
        this.performAction = performAction;
    }

    /**
     * For a position without a player the call on null throws, and the catch only prints the stack
     * trace, so callers may pass any position.
     */
    public void pausePlayer(int position) {
        try {
            SimpleExoPlayer player = getplayer(position);
            player.setPlayWhenReady(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A video that reached STATE_ENDED is rewound to 0 first, so starting it again replays it
     * instead of staying at the end.
     */
    public void startPlayer(int position) {
        try {
            SimpleExoPlayer player = getplayer(position);
            if (player != null) {
                if (player.getPlaybackState() == Player.STATE_ENDED) {
                    player.seekTo(0);
                }
                player.setPlayWhenReady(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void setMaxCharacters(int maxCharacters) {
        this.maxCharacters = maxCharacters;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // Inflated with attachToRoot false; the page is added to the container explicitly near the
        // end of this method.
        ViewGroup layout = (ViewGroup) LayoutInflater.from(mContext).inflate(layoutResId, container, false);
        final BannersItem item = bannersList.get(position);
        final TextView title = layout.findViewById(R.id.item_banner_title_id);
        title.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY(), Typeface.BOLD);
        title.setText(item.getTitle());

        final ExpandableTextView desc = layout.findViewById(R.id.item_banner_desc_id);
        desc.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mis-clicking prevention, using threshold of 2000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // The action type is lowercased and trimmed, so " URL " matches; a null type or
                // empty action data makes the tap do nothing.
                if (item.getBannerActionType() != null && item.getBannerActionType().toLowerCase().trim().equals("url")) {
                    if (performAction) {
                        if (item.getBannerActionData() != null && !item.getBannerActionData().isEmpty()) {
                            Intent i = new Intent(mContext, SubwebviewActivity.class);
                            i.putExtra("file_path", item.getBannerActionData());
                            i.putExtra("MENU_NAME", item.getTitle());
                            mContext.startActivity(i);
                        }
                    }
                }
            }
        };
        layout.findViewById(R.id.item_banner_main_lyt).setOnClickListener(clickListener);


        // Set description text and its read-more dialog according to the layout
        if (layoutResId == R.layout.item_banner_small) {

            // The media area takes 30% of the screen width, e.g. 324 px on a 1080 px wide screen.
            int scrWidth = AppUtilsMethods.getScreenWidth();
            layout.findViewById(R.id.media_layout).getLayoutParams().width = (int) (scrWidth * 0.3);

            if (item.getDescription().length() > 0) {

                Rect bounds = new Rect();
                Paint textPaint = new Paint();
                textPaint.setTextSize(title.getTextSize());
                textPaint.getTextBounds(item.getTitle(), 0, item.getTitle().length(), bounds);
                FontMetrics fm = textPaint.getFontMetrics();
                // Line height from the font metrics (bottom minus top plus leading) at the title's
                // text size.
                float titleHeight = fm.bottom - fm.top + fm.leading;

                // The description gets 15% of the screen height minus one title line and the
                // paddings, e.g. 2000 px screen gives 300, minus a 60 px title line and 10+10+8 px
                // padding leaves 212 px.
                int descheight = (int) (AppUtilsMethods.getScreenHeight() * 0.15) - (int) titleHeight - title.getPaddingBottom() - title.getPaddingTop() - desc.getPaddingBottom();

                Rect bounds1 = new Rect();
                Paint textPaint1 = new Paint();
                textPaint1.setTextSize(desc.getTextSize());
                textPaint1.getTextBounds(item.getDescription(), 0, item.getDescription().length(), bounds1);
                FontMetrics descfm = textPaint1.getFontMetrics();
                float descHeight = descfm.bottom - descfm.top + descfm.leading;
                // Integer division gives whole lines that fit, e.g. 212 / 45 = 4; a budget smaller
                // than one line or negative is raised to 1.
                int linesCount = descheight / ((int) descHeight);
                if (linesCount <= 0)
                    linesCount = 1;
                // The listener handed to the expandable view opens a dialog with the banner's full
                // title and description.
                desc.setSpanClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Dialog_Utils.showalertdialogwithoutappthemecallbacks(mContext, item.getTitle(), true, item.getDescription(), true,
                                mContext.getResources().getString(R.string.OK), true, "",
                                false, true, null, null, true);
                    }
                });
                // Setting both lines and max lines fixes the view to exactly linesCount lines, so
                // every small banner has the same height.
                desc.setLines(linesCount);
                desc.setMaxLines(linesCount);

                desc.setText(item.getDescription());
            } else {
                // With an empty description no dialog listener is attached.
                desc.setSpanClickListener(null);
                desc.setText(item.getDescription());
            }


        } else if (layoutResId == R.layout.item_banner_full) {
            // The full layout caps the description at two lines.
            if (item.getDescription().length() > 0) {
                desc.setText(item.getDescription());
                desc.setMaxLines(2);
                desc.setSpanClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Dialog_Utils.showalertdialogwithoutappthemecallbacks(mContext, item.getTitle(), true, item.getDescription(), true,
                                mContext.getResources().getString(R.string.OK), true, "",
                                false, true, null, null, true);

                    }
                });
                // The text is set again after the line limit and listener are in place, the same
                // order the small-layout branch uses.
                desc.setText(item.getDescription());
            } else {
                desc.setSpanClickListener(null);
                desc.setText(item.getDescription());
            }
        }


        final ImageView image = layout.findViewById(R.id.item_banner_image_id);
        final PlayerView playerView = layout.findViewById(R.id.item_banner_video_view_id);
        final ImageView volumeIv = layout.findViewById(R.id.item_banner_volume_iv);
        final ProgressBar cProgressBar = layout.findViewById(R.id.item_banner_progressBar);
        // The file type is compared lowercased and trimmed; any value other than "video" takes the
        // image branch.
        if (item.getBannerFileType().toLowerCase().trim().equals("video")) {

            image.setVisibility(View.GONE);
            playerView.setVisibility(View.VISIBLE);
            volumeIv.setVisibility(View.VISIBLE);
            cProgressBar.setVisibility(View.VISIBLE);
            volumeIv.setBackground(gD);
            // A new player per video page; the page owns it until destroyItem releases it.
            final SimpleExoPlayer player = new SimpleExoPlayer.Builder(mContext).build();
            player.addListener(new Player.EventListener() {

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    Log.d("play back state", "" + playWhenReady + " " + playbackState);
                    if (playbackState == Player.STATE_ENDED) {
                        // With a single banner there is no next page, so the video is restarted
                        // and loops.
                        int viewCount = getCount();
                        if (viewCount == 1) {
                            startPlayer(position);
                        }
                        // Only the page currently on screen resumes auto-scroll; the position
                        // check stops a video sitting at 0 from triggering it.
                        if (currentPager.getCurrentItem() == position && player.getCurrentPosition() != 0) {
                            currentPager.startAutoScroll(100);
                        }
                    }
                    // A player asked to play but left in STATE_IDLE, as after a playback error,
                    // cannot finish on its own, so the current page resumes auto-scroll instead of
                    // waiting for STATE_ENDED.
                    if (playWhenReady && playbackState == Player.STATE_IDLE) {
                        if (currentPager.getCurrentItem() == position)
                            currentPager.startAutoScroll();
                    }


                    // The spinner stays visible while the player is idle or buffering and hides
                    // once frames can show or the video ended.
                    if (playbackState == Player.STATE_READY || playbackState == Player.STATE_ENDED) {
                        cProgressBar.setVisibility(View.GONE);
                    } else {
                        cProgressBar.setVisibility(View.VISIBLE);
                    }
                }

            });

            // Videos start muted; the volume icon toggles between 0 and 1.
            player.setVolume(0.0f);
            // Returning true from every event makes this view receive the rest of a gesture after
            // ACTION_DOWN, so the toggle is decided on ACTION_UP.
            volumeIv.setOnTouchListener(new View.OnTouchListener() {
                private float startX;
                private float startY;
                // Maximum movement in pixels on each axis for a tap, e.g. down at (10,10) and up
                // at (150,40) moves 140 and 30, a tap; up at (250,10) moves 240, not a tap.
                private int CLICK_ACTION_THRESHHOLD = 200;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            startX = event.getX();
                            startY = event.getY();
                            break;
                        }

                        case MotionEvent.ACTION_UP: {
                            float endX = event.getX();
                            float endY = event.getY();
                            if (isAClick(startX, endX, startY, endY)) {
                                if (player.getVolume() == 0) {
                                    player.setVolume(1.0f);
                                    volumeIv.setImageResource(android.R.drawable.ic_lock_silent_mode_off);
                                } else {
                                    player.setVolume(0.0f);
                                    volumeIv.setImageResource(android.R.drawable.ic_lock_silent_mode);
                                }
                            }
                            break;
                        }
                    }
                    return true;
                }

                private boolean isAClick(float startX, float endX, float startY, float endY) {
                    float differenceX = Math.abs(startX - endX);
                    float differenceY = Math.abs(startY - endY);
                    if (differenceX > CLICK_ACTION_THRESHHOLD || differenceY > CLICK_ACTION_THRESHHOLD) {
                        return false;
                    }
                    return true;
                }
            });

            // The user agent is built from the app name and used by the data source that fetches
            // the banner file.
            String userAgent = Util.getUserAgent(mContext, mContext.getResources().getString(R.string.app_name));
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(mContext, userAgent);
            Uri videoUri = Uri.parse(item.getBannerFilePath());
            MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(videoUri);


            // prepare only starts loading; playback begins when setPlayWhenReady(true) is called
            // here for the first page or later via startPlayer.
            player.prepare(videoSource);

            if (position == 0) {
                if (firstTime) {
                    firstTime = false;
                    player.setPlayWhenReady(true);
                }
            }

            playerView.setPlayer(player);
            // The tag lets destroyItem find and release the player from the page view alone.
            playerView.setTag(player);
            // A page recreated at the same position replaces the earlier map entry.
            playerMap.put(position, player);
        } else {
            image.setVisibility(View.VISIBLE);
            playerView.setVisibility(View.GONE);
            cProgressBar.setVisibility(View.GONE);
            // Image pages hide the volume control and the spinner.
            volumeIv.setOnClickListener(null);
            volumeIv.setVisibility(View.GONE);

            Glide.with(mContext)
                    .setDefaultRequestOptions(new RequestOptions())
                    .load(item.getBannerFilePath()).into(image);

        }
        // The inflated layout is both the page view and the key object returned, which
        // isViewFromObject compares by identity.
        container.addView(layout);

        return layout;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return this.bannersList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;

        PlayerView playerView = view.findViewById(R.id.item_banner_video_view_id);
        Object player = playerView.getTag();
        if (player != null) {
            ((SimpleExoPlayer) player).release();
            playerView.setTag(null);
        }
        playerView.setPlayer(null);

        playerMap.remove(position);
        container.removeView(view);
    }

    /**
     * Wraps the text in a spannable and, if textForAction occurs, colors its first occurrence holo
     * blue with a span whose tap shows a dialog with the given title and message; e.g. "... Read
     * more" with "Read more" spans from indexOf to indexOf + 9. Without an occurrence the builder
     * is returned without spans.
     */
    private SpannableStringBuilder addClickablePartTextViewResizable(final String strSpanned, final String textForAction,
                                                                     final String dilaog_title, final String message,
                                                                     OnClickListener onClickListener) {
        String str = strSpanned;
        final SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);
        if (str.contains(textForAction)) {
            ssb.setSpan(new MySpannable(false, mContext.getResources().getColor(android.R.color.holo_blue_light)) {
                @Override
                public void onClick(View widget) {
                    Dialog_Utils.showalertdialogwithoutappthemecallbacks(mContext, dilaog_title, true, message, true,
                            mContext.getResources().getString(R.string.OK), true, "",
                            false, true, null, null, true);


                }
            }, str.indexOf(textForAction),
                    str.indexOf(textForAction) + textForAction.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ssb;
    }

    /**
     * Returns the word around offset, e.g. "Hello world, bye" at offset 8 walks left to the space
     * at 5 and right to the space at 12; substring(5, 12) is " world,", and the trailing comma is
     * cut, giving " world" with the separator before it kept.
     */
    private String findWordForRightHanded(final String str, final int offset) {
        int offsetImitable = offset;
        // An offset at the string's end is moved to its last char, and an offset on a space is
        // moved one left.
        if (str.length() == offsetImitable) --offsetImitable;
        if (str.charAt(offsetImitable) == ' ') --offsetImitable;

        // Walk left until a word separator or the start of the string
        int left = 0;
        for (left = offsetImitable; ; --left) {
            try {
                if (str.charAt(left) == ' ')
                    break;
                else if (str.charAt(left) == '\n')
                    break;
            } catch (final StringIndexOutOfBoundsException e) {
                // Walking past index 0 throws, which marks the start of the string as the left
                // bound.
                left = 0;
                break;
            }
        }

        // Walk right until a word separator or the end of the string
        int right = 0;
        for (right = offsetImitable; ; ++right) {
            try {
                if (str.charAt(right) == ' ')
                    break;
                else if (str.charAt(right) == '\n')
                    break;
            } catch (final StringIndexOutOfBoundsException e) {
                // Walking past the last char throws, which marks the string's length as the right
                // bound.
                right = str.length();
                break;
            }
        }

        // Drop trailing punctuation that trim() does not remove
        String selectedWord = str.substring(left, right);
        // The char just before the right bound is the last char of the selected range.
        char lastNotValidChar = str.charAt(right - 1);
        if (lastNotValidChar == ',' || lastNotValidChar == '.' || lastNotValidChar == '!' || lastNotValidChar == '?'
                || lastNotValidChar == ':' || lastNotValidChar == ';') {
            selectedWord = str.substring(left, right - 1);

        }
        return selectedWord;


    }

}
