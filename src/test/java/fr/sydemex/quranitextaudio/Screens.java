package fr.sydemex.quranitextaudio;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import java.lang.reflect.Field;

import fr.sydemex.quranitextaudio.activity.HomeActivity;
import fr.sydemex.quranitextaudio.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Moves through the app's screens as a user does, from the launcher. */
final class Screens {

    static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Taps the surah's row on the list and opens the reader that the tap starts. */
    static MainActivity openReader(HomeActivity home, int position) {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ListView list = home.findViewById(R.id.activity_home_listview);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return next(home, MainActivity.class);
    }

    /** Creates the activity that the given one started last, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!type.getName().equals(intent.getComponent().getClassName()))
            throw new AssertionError("started " + intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** The page of the pager's current item, by the position the pager keeps on each page. */
    static View currentPage(MainActivity reader) {
        shadowOf(getMainLooper()).idle();
        ViewPager pager = reader.findViewById(R.id.pager);
        try {
            Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
            position.setAccessible(true);
            for (int i = 0; i < pager.getChildCount(); i++)
                if (position.getInt(pager.getChildAt(i).getLayoutParams()) == pager.getCurrentItem())
                    return pager.getChildAt(i);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no page in view");
    }

    static ListView ayas(MainActivity reader) {
        return currentPage(reader).findViewById(R.id.row_audio_listview);
    }
}
