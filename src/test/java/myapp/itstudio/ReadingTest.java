/*
 * Drives the reading screens from their home rows, with each test starting the local backend
 * first. Read Quran's surah and para lists lead into the page pager, Read Hadith's books and pages
 * into the image viewer, and the Duas categories into their details. openFromHome, follow and text
 * come from TestSupport and are used to step from one started activity to the next and to read a
 * row's text. The shown page position is saved under "index" in the "personaldata" preferences,
 * which prefs() reads. The last test checks that a dua reply that is not a dua list leaves both
 * the cache and the shown list as they were.
 */
package myapp.itstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static myapp.itstudio.TestSupport.follow;
import static myapp.itstudio.TestSupport.openFromHome;
import static myapp.itstudio.TestSupport.text;

import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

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

import myapp.itstudio.ringtones.DetailActivity;
import myapp.itstudio.ringtones.DuasDetail;
import myapp.itstudio.ringtones.DuasList;
import myapp.itstudio.ringtones.ReadActivity;
import myapp.itstudio.ringtones.SelectPageActivity;
import myapp.itstudio.ringtones.SelectQuranActivity;
import myapp.itstudio.ringtones.ViewPagerActivity;

/** Read Quran, Read Hadith and Duas, opened from their home rows over the caches that the home start seeds. */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    @Before
    public void backendUp() throws Exception {
        TestSupport.startBackend();
    }

    @Test
    public void readQuranOpensTheSecondSurahAtItsPageAndPreviousAndNextTurnIt() {
        SelectQuranActivity select = openFromHome(R.id.ly_read_quran, SelectQuranActivity.class);
        ListView list = select.findViewById(R.id.listView_quran);
        // The test data has three surahs; the tabs swap the adapter between surah and para names,
        // and tapping the surah tab again restores the surah list before the tap.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Al-Baqarah (The Cow)", list.getAdapter().getItem(1));
        select.findViewById(R.id.tv_para_tab).performClick();
        assertEquals("Para 2 - Sayaqool", list.getAdapter().getItem(1));
        select.findViewById(R.id.tv_surah_tab).performClick();

        shadowOf(list).performItemClick(1);
        DetailActivity detail = follow(select, DetailActivity.class);
        // The "from" extra tells DetailActivity which tab's list the tap came from.
        assertEquals("surah_tab", detail.getIntent().getStringExtra("from"));
        // surah_pages "1,2,6" of 8 pages, laid out last page first: page 2 is item 8 - 2 = 6
        ViewPager pager = detail.findViewById(R.id.reviewpager);
        assertEquals(6, pager.getCurrentItem());

        // Forward moves the pager from item 6 to item 7 and saves 7 as "index"; two Previous taps
        // then bring it down to 5.
        detail.findViewById(R.id.imageViewForward).performClick();
        assertEquals(7, pager.getCurrentItem());
        assertEquals("7", prefs("index"));
        detail.findViewById(R.id.imageViewPrevious).performClick();
        detail.findViewById(R.id.imageViewPrevious).performClick();
        assertEquals(5, pager.getCurrentItem());
        assertEquals("5", prefs("index"));
    }

    @Test
    public void readQuranOpensTheSecondParaAtItsPage() {
        SelectQuranActivity select = openFromHome(R.id.ly_read_quran, SelectQuranActivity.class);
        select.findViewById(R.id.tv_para_tab).performClick();
        shadowOf((ListView) select.findViewById(R.id.listView_quran)).performItemClick(1);

        // parah_pages "1,5": page 5 is item 8 - 5 = 3
        DetailActivity detail = follow(select, DetailActivity.class);
        assertEquals(3, ((ViewPager) detail.findViewById(R.id.reviewpager)).getCurrentItem());
        // "index" stores the pager item position, not the page number.
        assertEquals("3", prefs("index"));
    }

    @Test
    public void readHadithListsBooksAndPagesAndOpensThePageImage() {
        ReadActivity read = openFromHome(R.id.ly_read_hadith, ReadActivity.class);
        ListView books = read.findViewById(R.id.listView_read);
        // Three books are listed; row 1 is the second book.
        assertEquals(3, books.getAdapter().getCount());
        assertEquals("Sahih Muslim Vol 1", text(books, 1, R.id.tv_reciter));

        shadowOf(books).performItemClick(1);
        SelectPageActivity pages = follow(read, SelectPageActivity.class);
        ListView pageList = pages.findViewById(R.id.listView_read);
        assertEquals(2, pageList.getAdapter().getCount());
        // Row titles read "Page No. " followed by the page number.
        assertEquals("Page No. 2", text(pageList, 1, R.id.tv_reciter));

        shadowOf(pageList).performItemClick(1);
        ViewPagerActivity viewer = follow(pages, ViewPagerActivity.class);
        final ViewPager pager = viewer.findViewById(R.id.viewPager);
        // Tapping row 1 opens the viewer at item 1.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("http://localhost:8089/images/books/sahih_muslim_vol1/page_2.png",
                SelectPageActivity.booksPagesArrayList.get(pager.getCurrentItem()).getIburl());
        // the page on screen gets its image from the backend stand-in (the progress note goes away);
        // Picasso hands finished images to the main thread in batches 200 ms apart on the looper clock
        TestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return currentPage(pager).findViewById(R.id.progress).getVisibility() == View.GONE;
        });
        // A drawable on the page's image view shows that the image was actually set, not just that
        // the progress view was hidden.
        assertNotNull(((android.widget.ImageView) currentPage(pager).findViewById(R.id.textViewMeaning)).getDrawable());
    }

    @Test
    public void duasListCategoriesAndACategoryShowsItsDuasWithBothTranslations() {
        DuasList duas = openFromHome(R.id.ly_dua, DuasList.class);
        final ListView list = duas.findViewById(R.id.listview_duas);
        // the cached list is refreshed from the backend's "duas" link, which holds a third category
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 3);
        // Row 0 shows the first category's Urdu name, and row 2 shows the English name of the
        // third category, which came from the backend.
        assertEquals("صبح و شام کی دعائیں", text(list, 0, R.id.tv_urduDuaName));
        assertEquals("Dua for Travelling", text(list, 2, R.id.tv_engDuaName));

        // with no ad loaded the tap itself opens the detail screen
        shadowOf(list).performItemClick(1);
        DuasDetail detail = follow(duas, DuasDetail.class);
        assertEquals("کھانے کی دعائیں", detail.<android.widget.TextView>findViewById(R.id.text_header).getText().toString());
        ListView duaRows = detail.findViewById(R.id.listview_duasDetail);
        // The second category holds two duas; row 0 shows the Arabic text with its Urdu and
        // English translations.
        assertEquals(2, duaRows.getAdapter().getCount());
        assertEquals("بِسْمِ اللَّهِ", text(duaRows, 0, R.id.tv_dua));
        assertEquals("اللہ کے نام سے۔", text(duaRows, 0, R.id.tv_urduTranslation));
        assertEquals("In the name of Allah.", text(duaRows, 0, R.id.tv_englishTranslation));
    }

    @Test
    public void aDuasReplyThatIsNoDuaListIsNeitherCachedNorShown() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String cached;
        // Reads the bundled duas.json so the cache starts with a known list.
        try (InputStream in = context.getAssets().open("duas.json")) {
            cached = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String picture = "http://localhost:8089/images/no_duas.png";
        // Points the duas link at an image address, so the reply is not JSON.
        context.getSharedPreferences("personaldata", Context.MODE_PRIVATE).edit()
                .putString("all_apis_response", "{\"api_links\":[{\"name\":\"duas\",\"link\":\"" + picture + "\"}]}")
                .putString("dua_response", cached).commit();
        DuasList duas = Robolectric.buildActivity(DuasList.class).setup().get();
        TestSupport.awaitReply(duas, picture);

        // After the reply arrives, the cache must still equal the seeded text exactly.
        assertEquals(cached, prefs("dua_response"));
        shadowOf((ListView) duas.findViewById(R.id.listview_duas)).performItemClick(1);
        // The shown list still opens the second category with its two duas.
        assertEquals(2, follow(duas, DuasDetail.class).<ListView>findViewById(R.id.listview_duasDetail).getAdapter().getCount());
        // the next visit shows the cached list
        DuasList again = Robolectric.buildActivity(DuasList.class).setup().get();
        // A fresh DuasList, built without waiting for any reply, already shows the two cached
        // categories.
        assertEquals(2, again.<ListView>findViewById(R.id.listview_duas).getAdapter().getCount());
    }

    /** The pager's child shown on screen. */
    private static View currentPage(ViewPager pager) {
        // ViewPager keeps neighbouring pages as children too, so a child's index alone does not
        // tell which is shown; the shown page's left edge equals the pager's scroll offset.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page on screen");
    }

    private static String prefs(String key) {
        // Reads the same preferences file that the screens write to.
        return RuntimeEnvironment.getApplication().getSharedPreferences("personaldata", Context.MODE_PRIVATE).getString(key, "");
    }
}
