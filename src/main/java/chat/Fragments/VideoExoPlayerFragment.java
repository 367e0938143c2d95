/*
 * Plays one chat video inside a fragment, with a buffering dialog and an error alert tied to
 * whether the fragment is on screen. init packs the URL and message type into the arguments, and
 * onCreate reads them back and builds the track selector. onCreateView inflates the layout,
 * prepares the dialog and calls initializePlayer, which creates the player, picks a media source
 * and prepares it. Player callbacks then drive the dialog: buffering shows it, ready dismisses it,
 * and errors raise the alert. The prepared and error flags carry that state to setUserVisibleHint,
 * which replays it when the fragment becomes visible and pauses playback when it is hidden;
 * onDetach releases the player.
 */
package chat.Fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import chat.adapter.ChatSDKMesssageListAdapter;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.welnetix.icent.ActionBarHomeActivity;
import com.welnetix.icent.R;

import utils.AppDynamiceTheme;

/**
 * Registers itself as both the controller visibility listener and the player event listener, so
 * the callbacks below all serve this fragment's one player.
 */
public class VideoExoPlayerFragment extends Fragment implements PlayerControlView.VisibilityListener,
        Player.EventListener {

    private PlayerView simpleExoPlayerView;

    private SimpleExoPlayer player;

    /**
     * Both are set in onCreate and fall back to an empty string only when the fragment has no
     * arguments at all; a key missing from existing arguments yields null.
     */
    String video_url, message_type;
    /**
     * prepared turns true on the first READY state and error on any player error; this class never
     * resets either flag.
     */
    boolean prepared = false;
    boolean error = false;
    /**
     * Created in onCreateView, so it is null before the view exists; every use outside
     * onCreateView checks for null first.
     */
    ProgressDialog pDialog;

    AppDynamiceTheme appDynamiceTheme;


    /**
     * Built once in onCreate and handed to each new player, so a recreated view reuses the same
     * selector.
     */
    TrackSelector trackSelector;

    /**
     * Stores the three inputs in the argument bundle, which the framework keeps across fragment
     * recreation, so onCreate can read them back.
     */
    public static VideoExoPlayerFragment init(int val, String video_url, String message_type) {
        VideoExoPlayerFragment truitonList = new VideoExoPlayerFragment();
        // Supply val input as an argument.
        Bundle args = new Bundle();
        args.putInt("val", val);
        args.putString("video_url", video_url);
        args.putString("message_type", message_type);
        truitonList.setArguments(args);
        return truitonList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null)
            getArguments().getInt("val");

        // initializePlayer calls equals on message_type, so by then it must be non-null; with no
        // arguments both fields are "" and the empty URL is parsed directly.
        video_url = (getArguments() != null) ? getArguments().getString("video_url") : "";
        message_type = (getArguments() != null) ? getArguments().getString("message_type") : "";


        appDynamiceTheme = new AppDynamiceTheme(getActivity());

        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        // Adaptive selection lets the selector switch among video tracks of differing quality
        // where the source offers more than one.
        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View accountView = inflater.inflate(R.layout.frag_exoplayerview, container, false);


        simpleExoPlayerView = (PlayerView) accountView.findViewById(R.id.player_view);


        // Controller show and hide events go to onVisibilityChange, which does nothing here.
        simpleExoPlayerView.setControllerVisibilityListener(this);
        simpleExoPlayerView.requestFocus();
        // The dialog is only configured here; it is shown later from the buffering callback or
        // from setUserVisibleHint.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage(getResources().getString(R.string.buffer_string));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(true);
        // Tint the buffering spinner with the theme colour
        try {

            // A throwaway ProgressBar supplies the default indeterminate drawable; mutate gives a
            // private copy so the colour filter doesn't tint other spinners that share the same
            // drawable state.
            ProgressBar progressBar = new ProgressBar(getActivity());
            Drawable drawable = progressBar.getIndeterminateDrawable().mutate();

            drawable.setColorFilter(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR(), PorterDuff.Mode.SRC_IN);
            pDialog.setIndeterminateDrawable(drawable);

        } catch (Exception e) {
            // If tinting fails the dialog keeps its default spinner and view creation continues.
            e.printStackTrace();
        }
        // Must run after the view lookup, because initializePlayer attaches the new player to
        // simpleExoPlayerView.
        initializePlayer();


        ActionBarHomeActivity.setTextSize((ViewGroup) accountView, getActivity());
        return accountView;
    }

    private void initializePlayer() {
        // Release a player left from an earlier view of this fragment, then create the player
        stopvideo();
        player =
                ExoPlayerFactory.newSimpleInstance(getActivity(), trackSelector);

        // Routes state changes and errors to onPlayerStateChanged and onPlayerError below.
        player.addListener(this);

        simpleExoPlayerView.setPlayer(player);


        Uri uri;
        // A non-empty message type means video_url and that type go through the adapter's getUrl
        // to get the address to play; an empty type plays video_url directly.
        if (!message_type.equals(""))
            uri = Uri.parse(new ChatSDKMesssageListAdapter().getUrl(video_url, message_type));
        else
            uri = Uri.parse(video_url);
        BaseMediaSource mediaSource;
        // The source kind is chosen from the raw video_url, not the resolved uri: a string the
        // WEB_URL pattern accepts gets a ProgressiveMediaSource, and anything else goes through
        // ExtractorMediaSource; both read through a DefaultDataSourceFactory whose user agent is
        // built from the app name.
        if (Patterns.WEB_URL.matcher(video_url).matches()) {
            String userAgent = Util.getUserAgent(getContext(), getContext().getResources().getString(R.string.app_name));
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getContext(), userAgent);

            mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(uri);


        } else {
            mediaSource = new ExtractorMediaSource.Factory(
                    new DefaultDataSourceFactory(getContext(),
                            Util.getUserAgent(getActivity(), getActivity().getString(R.string.app_name))
                    ))
                    .createMediaSource(uri, null, null);

        }


        // Prepare the player with the source.
        player.prepare(mediaSource);


    }

    /**
     * Pausing and resuming only flip playWhenReady, so the loaded media and the position are kept.
     */
    private void pausePlayer() {
        player.setPlayWhenReady(false);
        player.getPlaybackState();
    }

    private void startPlayer() {
        player.setPlayWhenReady(true);
        player.getPlaybackState();
    }

    @Override

    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // At the end the player is rewound to its default position and paused, so it waits at the
        // start instead of restarting by itself.
        if (playbackState == Player.STATE_ENDED) {
            player.seekToDefaultPosition();
            player.setPlayWhenReady(false);
        } else if (playbackState == Player.STATE_READY) {
            // Once READY has been seen, setUserVisibleHint no longer reopens the buffering dialog.
            prepared = true;
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        } else if (playbackState == 2) {
            if (isMenuVisible()) {
                if (pDialog != null)
                    pDialog.show();
            }

        }
        Log.d("playerready", "" + playWhenReady + playbackState);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The flag is kept so that setUserVisibleHint can show the alert later when the error
        // arrives while the fragment isn't visible.
        this.error = true;
        if (isMenuVisible())
            callcustomerror();
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onVisibilityChange(int visibility) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible a stored error shows the alert; otherwise the buffering dialog
        // reappears until READY has been reached.
        if (isVisibleToUser) {
            if (error)
                callcustomerror();
            else if (!prepared) {
                if (pDialog != null)
                    pDialog.show();

            }
        } else {
            // Hiding closes the dialog and pauses playback, but both steps sit inside the pDialog
            // null check, so before onCreateView has run nothing happens here.
            if (pDialog != null) {
                if (pDialog.isShowing())
                    pDialog.dismiss();
                if (player != null) {
                    pausePlayer();
                }
            }


        }
    }


    @Override
    public void onDetach() {
        // Releases the player's resources when the fragment leaves its activity.
        stopvideo();
        super.onDetach();

    }

    /**
     * Stops and then releases the current player; the field still points at the released instance
     * until initializePlayer assigns a new one, and an IllegalStateException from either call is
     * logged and swallowed.
     */
    public void stopvideo() {

        if (player != null) {
            try {
                player.stop();
                player.release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Each call builds and shows a new modal alert that back and outside touches don't close; only
     * its Ok button dismisses it.
     */
    public void callcustomerror() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
        builder.setMessage("Can't Play this Video").setCancelable(
                false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        builder.create().show();


    }


}
