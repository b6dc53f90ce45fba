package myapp.itstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mydream786.ringtones.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import myapp.itstudio.ringtones.DetailActivity;
import myapp.itstudio.ringtones.DuasDetail;
import myapp.itstudio.ringtones.DuasList;
import myapp.itstudio.ringtones.ReadActivity;
import myapp.itstudio.ringtones.SelectPageActivity;
import myapp.itstudio.ringtones.SelectQuranActivity;
import myapp.itstudio.ringtones.ViewPagerActivity;

/** Read Quran, Read Hadith and Duas, from the caches that StartActivity seeds from the bundled assets. */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    private Context context;

    @Before
    public void seedCaches() throws Exception {
        TestSupport.startBackend();
        context = RuntimeEnvironment.getApplication();
        seed("all_apis_response", "all_apis_links");
        seed("read_quran_response", "read_quran_api");
        seed("read_books_response", "books_data");
        seed("dua_response", "duas");
    }

    @Test
    public void readQuranOpensTheSecondSurahAtItsPageAndStoresThePaging() {
        SelectQuranActivity select = Robolectric.buildActivity(SelectQuranActivity.class).setup().get();
        ListView list = select.findViewById(R.id.listView_quran);
        assertEquals(Arrays.asList("Al-Fatiha (The Opening)", "Al-Baqarah (The Cow)", "Aal-e-Imran (The Family of Imran)"), rows(list));
        select.findViewById(R.id.tv_para_tab).performClick();
        assertEquals(Arrays.asList("Para 1 - Alif Lam Meem", "Para 2 - Sayaqool"), rows(list));
        select.findViewById(R.id.tv_surah_tab).performClick();

        shadowOf(list).performItemClick(1);
        Intent intent = shadowOf(select).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("surah_tab", intent.getStringExtra("from"));

        // surah_pages "1,2,6" of 8 pages, laid out last page first: page 2 is item 8 - 2 = 6
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        ViewPager pager = detail.findViewById(R.id.reviewpager);
        assertEquals(6, pager.getCurrentItem());
        pager.setCurrentItem(5);
        assertEquals("5", prefs("index"));
    }

    @Test
    public void readQuranOpensTheSecondParaAtItsPage() {
        SelectQuranActivity select = Robolectric.buildActivity(SelectQuranActivity.class).setup().get();
        select.findViewById(R.id.tv_para_tab).performClick();
        shadowOf((ListView) select.findViewById(R.id.listView_quran)).performItemClick(1);
        Intent intent = shadowOf(select).getNextStartedActivity();

        // parah_pages "1,5": page 5 is item 8 - 5 = 3
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        assertEquals(3, ((ViewPager) detail.findViewById(R.id.reviewpager)).getCurrentItem());
        assertEquals("3", prefs("index"));
    }

    @Test
    public void readHadithListsBooksAndPagesAndOpensThePageImage() {
        ReadActivity read = Robolectric.buildActivity(ReadActivity.class).setup().get();
        ListView books = read.findViewById(R.id.listView_read);
        assertEquals(Arrays.asList("Sahih Bukhari Vol 1", "Sahih Muslim Vol 1", "Muatta Imam Malik"), rows(books));

        shadowOf(books).performItemClick(1);
        Intent bookIntent = shadowOf(read).getNextStartedActivity();
        assertEquals(SelectPageActivity.class.getName(), bookIntent.getComponent().getClassName());
        SelectPageActivity pages = Robolectric.buildActivity(SelectPageActivity.class, bookIntent).setup().get();
        ListView pageList = pages.findViewById(R.id.listView_read);
        assertEquals(Arrays.asList("Page No. 1", "Page No. 2"), rows(pageList));

        shadowOf(pageList).performItemClick(1);
        Intent pageIntent = shadowOf(pages).getNextStartedActivity();
        assertEquals(ViewPagerActivity.class.getName(), pageIntent.getComponent().getClassName());
        ViewPagerActivity viewer = Robolectric.buildActivity(ViewPagerActivity.class, pageIntent).setup().get();
        final ViewPager pager = viewer.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("http://localhost:8089/images/books/sahih_muslim_vol1/page_2.png",
                SelectPageActivity.booksPagesArrayList.get(pager.getCurrentItem()).getIburl());
        // the page on screen gets its image from the backend stand-in (the progress note goes away);
        // Picasso hands finished images to the main thread in batches 200 ms apart on the looper clock
        TestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return currentPage(pager).findViewById(R.id.progress).getVisibility() == View.GONE;
        });
        assertNotNull(((android.widget.ImageView) currentPage(pager).findViewById(R.id.textViewMeaning)).getDrawable());
    }

    @Test
    public void duasListCategoriesAndACategoryShowsItsDuasWithBothTranslations() {
        DuasList duas = Robolectric.buildActivity(DuasList.class).setup().get();
        final ListView list = duas.findViewById(R.id.listview_duas);
        // the cached list is refreshed from the backend's "duas" link, which holds a third category
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals(Arrays.asList("صبح و شام کی دعائیں", "Morning and Evening Duas"), rowTexts(list, 0));
        assertEquals("Dua for Travelling", rowTexts(list, 2).get(1));

        shadowOf(list).performItemClick(1);
        Intent intent = shadowOf(duas).getNextStartedActivity();
        assertEquals(DuasDetail.class.getName(), intent.getComponent().getClassName());
        DuasDetail detail = Robolectric.buildActivity(DuasDetail.class, intent).setup().get();
        assertEquals("کھانے کی دعائیں", ((TextView) detail.findViewById(R.id.text_header)).getText().toString());
        ListView duaRows = detail.findViewById(R.id.listview_duasDetail);
        assertEquals(2, duaRows.getAdapter().getCount());
        assertEquals(Arrays.asList("بِسْمِ اللَّهِ", "اللہ کے نام سے۔", "In the name of Allah."), rowTexts(duaRows, 0));
    }

    /** The pager's child shown on screen. */
    private static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page on screen");
    }

    /** The first text of each row, as the list's adapter draws it. */
    private static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(rowTexts(list, i).get(0));
        }
        return texts;
    }

    private static List<String> rowTexts(ListView list, int position) {
        List<String> texts = new ArrayList<>();
        collect(list.getAdapter().getView(position, null, list), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private String prefs(String key) {
        return context.getSharedPreferences("personaldata", Context.MODE_PRIVATE).getString(key, "");
    }

    private void seed(String key, String asset) throws Exception {
        try (InputStream in = context.getAssets().open(asset + ".json")) {
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            context.getSharedPreferences("personaldata", Context.MODE_PRIVATE).edit().putString(key, json).commit();
        }
    }
}
