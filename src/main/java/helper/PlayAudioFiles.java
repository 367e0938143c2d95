/*
 * Drives playback of one audio source through a play/pause ImageView, a 0 to 100 SeekBar and a
 * TextView that counts time down. The constructor styles the widgets, creates the MediaPlayer and
 * prepares it asynchronously; the prepared callback shows the total length, reveals the button and
 * hides the ProgressBar. Clicking the button starts or pauses playback and starts or stops
 * mUpdateTimeTask, which reposts itself on the Handler every 100 ms to refresh the timer and bar.
 * Seek-bar drags suspend that task and seek on release, and completion resets the widgets.
 * stopaudio releases the player and nulls the reference that the click handler, pauseaudio and
 * resumeaudio check.
 */
package helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welnetix.icent.R;

import java.io.IOException;
import java.util.regex.Pattern;

import utils.AppDynamiceTheme;
import utils.AudioUtil;

/**
 * The instance is registered as the player's completion listener and as the SeekBar's change
 * listener, so the callbacks below share its fields.
 */
public class PlayAudioFiles implements MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {

    private Context context;
    private ImageView play_pause_btn;
    private ProgressBar progressBar;
    private SeekBar seekBar;
    private MediaPlayer mediaPlayer = null;
    /**
     * Set true only in onPrepared; onStopTrackingTouch refuses to seek until then, because
     * duration and seeking need a prepared player.
     */
    private boolean isPrepared = false;
    AppDynamiceTheme appDynamiceTheme;
    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * builds this object; that thread must have one, normally the UI thread, since the posted task
     * updates views.
     */
    Handler audio_stream_handler;
    private TextView timer_global;

    /**
     * True gives the tinted bar, thumb and circle icons; false gives a white bar and thumb with
     * the plain play/pause icons.
     */
    boolean header_footer_color = true;
    public final String URL_REGEX = "^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$";

    public PlayAudioFiles(Context context, ImageView play_pause_btn, SeekBar seekBar, ProgressBar progressBar, String audio_name, TextView timer, boolean header_footer_color) {
        this.context = context;
        this.seekBar = seekBar;
        this.play_pause_btn = play_pause_btn;
        this.progressBar = progressBar;
        this.timer_global = timer;
        this.header_footer_color = header_footer_color;
        audio_stream_handler = new Handler();
        appDynamiceTheme = new AppDynamiceTheme(context);
        // Kept hidden until onPrepared shows it, so the user cannot press play on an unprepared
        // player.
        this.play_pause_btn.setVisibility(View.GONE);
        try {
            // Tinting is wrapped in try so a missing indeterminate drawable only prints a trace
            // and does not stop construction.
            progressBar.getIndeterminateDrawable().setColorFilter(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR(), PorterDuff.Mode.MULTIPLY);
            progressBar.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The thumb is an oval sized by size_twentyfive, with a translucent ring whose width
            // comes from padding_medium.
            GradientDrawable shapeDrawable = new GradientDrawable();
            shapeDrawable.setShape(GradientDrawable.OVAL);
            shapeDrawable.setSize((int) context.getResources().getDimension(R.dimen.size_twentyfive), (int) context.getResources().getDimension(R.dimen.size_twentyfive));
            if (header_footer_color) {
                seekBar.getProgressDrawable().setColorFilter(Color.parseColor("#5aa2fa"), PorterDuff.Mode.MULTIPLY);
                shapeDrawable.setColor(Color.parseColor("#5aa2fa"));
                shapeDrawable.setStroke((int) context.getResources().getDimension(R.dimen.padding_medium), Color.parseColor("#665aa2fa"));
                seekBar.setThumb(shapeDrawable);
                // Only this branch sets a starting icon; with false the button keeps the image
                // given in its layout.
                play_pause_btn.setImageResource(R.drawable.ic_play_button_inside_a_circle_vector);
            } else {
                seekBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                shapeDrawable.setColor(Color.WHITE);
                shapeDrawable.setStroke((int) context.getResources().getDimension(R.dimen.padding_medium), Color.parseColor("#66FFFFFF"));
                seekBar.setThumb(shapeDrawable);
            }
            // Registered inside the same try, so if any styling step above throws, the SeekBar
            // gets no listener and dragging will not seek.
            seekBar.setOnSeekBarChangeListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Strings that do not match go through Uri.parse with the Context, so content or file
            // URIs work; matching strings go to the path/URL overload.
            if(!Pattern.compile(URL_REGEX).matcher(audio_name).find()) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.reset();
                mediaPlayer.setDataSource(context, Uri.parse(audio_name));
                // Returns at once; the player may not be started, queried for duration or seeked
                // until onPrepared runs.
                mediaPlayer.prepareAsync();
            } else {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.reset();
                mediaPlayer.setDataSource(audio_name);
                mediaPlayer.prepareAsync();
            }
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer
                    .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            isPrepared = true;
                            try {
                                // Despite its name this holds the full duration, so before
                                // playback the timer shows the total length.
                                long current_postion = mp.getDuration();
                                String stringForTime = AudioUtil.milliSecondsToTimer(current_postion);
                                timer_global.setText(stringForTime);
                                play_pause_btn.setVisibility(View.VISIBLE);
                                if (progressBar != null)
                                    progressBar.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
            // A max of 100 makes the bar a percentage scale, which both mUpdateTimeTask and
            // onStopTrackingTouch rely on.
            seekBar.setProgress(0);
            seekBar.setMax(100);
        } catch (IOException e) {
            e.printStackTrace();
        }
        play_pause_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mediaPlayer != null) {
                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                        // The first refresh runs 100 ms after start; the task then keeps reposting
                        // itself until a removeCallbacks call.
                        audio_stream_handler.postDelayed(mUpdateTimeTask, 100);
                        if (header_footer_color) {
                            ((ImageView) v).setImageResource(R.drawable.ic_pause_inside_circle_vector);
                        } else {
                            ((ImageView) v).setImageResource(android.R.drawable.ic_media_pause);
                        }
                    } else {
                        mediaPlayer.pause();
                        // Stopping the loop leaves the timer and bar frozen at the last values
                        // they showed.
                        audio_stream_handler.removeCallbacks(mUpdateTimeTask);
                        if(header_footer_color) {
                            ((ImageView) v).setImageResource(R.drawable.ic_play_button_inside_a_circle_vector);
                        } else {
                            ((ImageView) v).setImageResource(R.drawable.ic_play);
                        }
                    }
                }
            }
        });
    }

    /**
     * For callers outside the widget; does nothing when the player is null or already paused.
     */
    public void pauseaudio() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                play_pause_btn.setImageResource(R.drawable.ic_play_button_inside_a_circle_vector);
            }
        }
    }

    /**
     * Only restarts playback; the button icon and the refresh loop are left as they are.
     */
    public void resumeaudio() {
        if (mediaPlayer != null) {
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        }
    }

    /**
     * Resets the icon for the current style, puts the bar back to 0, shows the full length again
     * and ends the refresh loop.
     */
    public void onCompletion(MediaPlayer mp) {
        if (header_footer_color)
            play_pause_btn.setImageResource(R.drawable.ic_play_button_inside_a_circle_vector);
        else
            play_pause_btn.setImageResource(R.drawable.ic_play);
        seekBar.setProgress(0);
        long totalDuration = mp.getDuration();
        String stringForTime = AudioUtil.milliSecondsToTimer(totalDuration);
        timer_global.setText(stringForTime);
        audio_stream_handler.removeCallbacks(mUpdateTimeTask);
    }

    /**
     * Shows remaining rather than elapsed time: with 180000 ms total and 45000 ms played it passes
     * 135000 to milliSecondsToTimer. The bar value is AudioUtil.getProgressPercentage cast to int
     * on the 0 to 100 scale.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            long totalDuration = mediaPlayer.getDuration();
            long currentDuration = mediaPlayer.getCurrentPosition();
            String stringForTime = AudioUtil.milliSecondsToTimer(totalDuration - currentDuration);
            timer_global.setText(stringForTime + "");
            int progress = (int) (AudioUtil.getProgressPercentage(currentDuration, totalDuration));
            seekBar.setProgress(progress);
            // Rescheduling itself keeps the loop alive; removeCallbacks in pause, completion,
            // dragging and stopaudio is what ends it.
            audio_stream_handler.postDelayed(this, 100);
        }
    };

    /**
     * Left empty because the position is applied only when the drag ends, in onStopTrackingTouch.
     */
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the refresh loop so it does not move the thumb back while the user is dragging it.
        audio_stream_handler.removeCallbacks(mUpdateTimeTask);
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        audio_stream_handler.removeCallbacks(mUpdateTimeTask);
        // Converts the 0 to 100 bar value back to milliseconds, e.g. 50 of 180000 seeks to 90000.
        // Nothing is done until the player exists and is prepared.
        if (mediaPlayer == null || !isPrepared) {
            return;
        }
        // getDuration is only valid once prepared, which the guard above ensures.
        int totalDuration = mediaPlayer.getDuration();
        int currentPosition = AudioUtil.progressToTimer(
                seekBar.getProgress(), totalDuration);
        mediaPlayer.seekTo(currentPosition);
        // update timer progress again
        audio_stream_handler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * The order is stop, reset, release; after release the player must not be used again, so
     * mediaPlayer is cleared and later calls see a null reference.
     */
    public void stopaudio() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            audio_stream_handler.removeCallbacks(mUpdateTimeTask);
        }
    }
}
