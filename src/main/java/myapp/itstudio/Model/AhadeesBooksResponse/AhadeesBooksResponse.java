package myapp.itstudio.Model.AhadeesBooksResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The books_data list: the hadith books and, per book, its pages.
 */
public class AhadeesBooksResponse {

    @SerializedName("all_books")
    @Expose
    private List<AllBook> allBooks;
    @SerializedName("books_pages")
    @Expose
    private BooksPages booksPages;

    public List<AllBook> getAllBooks() {
        return allBooks;
    }

    public BooksPages getBooksPages() {
        return booksPages;
    }
}
