/*
 * Runs one background task for two screens, chosen by mode. Mode 0 takes the PlayerActivity's
 * current channel, fetches its now-and-next programme guide unless the stored data is still fresh,
 * and stores the fields on the Channel. It then fills the guide bar and progress on the UI thread,
 * but only if that channel is still current. Any other mode fetches a series' cast from the TMDB
 * credits endpoint and loads up to five profile images into the SeasonPlayerActivity. The target
 * field carries the channel or cast array from the background step to the UI step. The activity
 * must be a PlayerActivity for mode 0 and a SeasonPlayerActivity otherwise.
 */
package com.GalriNor.Pro;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import com.bumptech.glide.Glide;

import java.util.Date;

import com.GalriNor.Pro.Channel;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EpgCastTask extends AsyncTask {
    public final int mode;
    public final Activity activity;
    public Object target;
    public JSONObject epgJson;

    public EpgCastTask(Activity activity, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        switch (mode) {
            case 0:
                // The channel is captured on the UI thread before the background work starts, so a
                // later channel switch does not change which Channel this task updates.
                target = ((PlayerActivity) activity).currentChannel;
                return;
            default:
                super.onPreExecute();
        }
    }

    @Override
    public Object doInBackground(final Object[] params) {
        switch (mode) {
            case 0:
                // Time is in seconds since the epoch, the same unit as lastFetch and the guide
                // times.
                long now = (System.currentTimeMillis() / 1000);
                boolean upToDate = false;

                // Skip the request while the current programme is still running,
                // or for five minutes after the last fetch when no end time is known.
                if (((Channel) target).lastFetch > 0) {
                    if (((Channel) target).currentEnd > 0) {
                        // For example, with lastFetch = 1000 and currentEnd = 0, the fetch is
                        // skipped at now = 1299 and runs at now = 1300.
                        if (((Channel) target).currentEnd > now) upToDate = true;
                    } else if (((Channel) target).lastFetch + 5*60 > now) upToDate = true;
                }

                // Returning true still lets onPostExecute redraw from the fields already stored on
                // the Channel.
                if (upToDate) return true;

                ((Channel) target).lastFetch = now;

                // lastFetch was set just above, before the request, so a failed or unparsable
                // reply still starts the five-minute wait when no end time is known.
                String epg = HttpHelper.get(((PlayerActivity) activity).baseUrl + "/android/epg?chn=" + ((Channel) target).id + "&hash=" + model.AppState.hash);

                try {
                    epgJson = new JSONObject(epg);

                    // Keys ending in C fill the current programme and keys ending in N the next
                    // one. Without "tC", both start times become 0, which makes onPostExecute hide
                    // the bar; currentEnd keeps its old value.
                    if (epgJson.has("tC")) {
                        ((Channel) target).currentTitle = epgJson.getString("tC");
                        ((Channel) target).currentStart = epgJson.getLong("sC");
                        ((Channel) target).currentEnd = epgJson.getLong("eC");
                        ((Channel) target).currentDesc = epgJson.getString("dC");

                        // Without a next programme, nextStart becomes 0 and onPostExecute leaves
                        // the next-programme views as they were, without clearing them.
                        if (epgJson.has("tN")) {
                            ((Channel) target).nextTitle = epgJson.getString("tN");
                            ((Channel) target).nextStart = epgJson.getLong("sN");
                            epgJson.getLong("eN");
                            ((Channel) target).nextDesc = epgJson.getString("dN");
                        } else {
                            ((Channel) target).nextStart = 0;
                        }
                    } else {
                        ((Channel) target).currentStart = ((Channel) target).nextStart = 0;
                    }

                    return true;
                } catch (Exception e) {
                    // A parse failure returns false, and in mode 0 onPostExecute then changes
                    // nothing.
                    return false;
                }
            default:
                // On success, the reply's "cast" array replaces target, which mode 0 uses for the
                // channel instead.
                String cast = HttpHelper.get("http://api.themoviedb.org/3/tv/" + ((SeasonPlayerActivity) activity).tmdbId + "/credits?api_key=YOUR_TMDB_API_KEY");

                try {
                    target = new JSONObject(cast).getJSONArray("cast");
                    return true;
                } catch (final Exception e) {
                    return false;
                }
        }
    }

    @Override
    public void onPostExecute(final Object result) {
        switch (mode) {
            case 0:
                if ((boolean) result) {
                    final PlayerActivity player = (PlayerActivity) activity;

                    // If the user switched channels while the request ran, the result belongs to a
                    // channel no longer shown, so it is dropped.
                    if (target != player.currentChannel) return;

                    player.currentTime.setText(player.timeFormat.format(new Date(System.currentTimeMillis())));

                    if (((Channel) target).currentStart > 0) {
                        player.epgCurrent.setText(((Channel) target).currentTitle);
                        player.epgCurrentDesc.setText(((Channel) target).currentDesc);
                        // Guide times are in seconds and Date needs milliseconds, hence the factor
                        // of 1000.
                        player.epgStartCurrent.setText(player.timeFormat.format(new Date(((Channel) target).currentStart * 1000)));

                        if (((Channel) target).nextStart > 0) {
                            player.epgNext.setText(((Channel) target).nextTitle);
                            player.epgNextDesc.setText(((Channel) target).nextDesc);
                            player.epgStartNext.setText(player.timeFormat.format(new Date(((Channel) target).nextStart * 1000)));
                        }

                        long currentTime = (System.currentTimeMillis() / 1000);

                        if (((Channel) target).currentStart > 0 && ((Channel) target).currentEnd > 0) {
                            // Progress is clamped to 0 before the start and to 100 after the end.
                            if (currentTime <= ((Channel) target).currentStart) {
                                player.epgProgress.setProgress(0);
                            } else if (currentTime >= ((Channel) target).currentEnd) {
                                player.epgProgress.setProgress(100);
                            } else {
                                long epgTime = ((Channel) target).currentEnd - ((Channel) target).currentStart;

                                if (epgTime > 0) {
                                    long currentEpgTime = currentTime - ((Channel) target).currentStart;
                                    // The value is multiplied by 100 before dividing so integer
                                    // division keeps the precision; for example, start 1000, end
                                    // 4600 and now 2800 give 1800 * 100 / 3600 = 50.
                                    player.epgProgress.setProgress((int) ((currentEpgTime * 100) / epgTime));
                                }
                            }
                        }

                        player.epgBar.setVisibility(View.VISIBLE);
                    } else {
                        // With no current programme, the whole guide bar is hidden.
                        player.epgBar.setVisibility(View.GONE);
                    }
                }

                break;
            default:
                if ((boolean) result) {
                    final int length;

                    try {
                        length = ((JSONArray) target).length();
                    } catch (final Exception ex) {
                        break;
                    }

                    final SeasonPlayerActivity player = (SeasonPlayerActivity) activity;
                    int index;

                    try {
                        // At most the first five cast members are shown, each in its own image
                        // view. The image URL is a fixed TMDB size path followed by the member's
                        // "profile_path".
                        if (0 < length) {
                            index = 0;
                            epgJson = ((JSONArray) target).getJSONObject(index);
                            Glide.with(player.actorImage1).load("https://image.tmdb.org/t/p/w138_and_h175_face/" + epgJson.getString("profile_path")).into(player.actorImage1);
                        }

                        if (1 < ((JSONArray) target).length()) {
                            index = 1;
                            epgJson = ((JSONArray) target).getJSONObject(index);
                            Glide.with(player.actorImage2).load("https://image.tmdb.org/t/p/w138_and_h175_face/" + epgJson.getString("profile_path")).into(player.actorImage2);
                        }

                        if (2 < ((JSONArray) target).length()) {
                            index = 2;
                            epgJson = ((JSONArray) target).getJSONObject(index);
                            Glide.with(player.actorImage3).load("https://image.tmdb.org/t/p/w138_and_h175_face/" + epgJson.getString("profile_path")).into(player.actorImage3);
                        }

                        if (3 < ((JSONArray) target).length()) {
                            index = 3;
                            epgJson = ((JSONArray) target).getJSONObject(index);
                            Glide.with(player.actorImage4).load("https://image.tmdb.org/t/p/w138_and_h175_face/" + epgJson.getString("profile_path")).into(player.actorImage4);
                        }

                        if (4 < ((JSONArray) target).length()) {
                            index = 4;
                            epgJson = ((JSONArray) target).getJSONObject(index);
                            Glide.with(player.actorImage5).load("https://image.tmdb.org/t/p/w138_and_h175_face/" + epgJson.getString("profile_path")).into(player.actorImage5);
                        }
                    } catch (final Exception ex) {
                    }
                }

                break;
        }
    }
}
