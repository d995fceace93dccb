// Replacement for the zcx widget library's UtilPage, written for this app's calls: list paging.
package cn.zcx.android.widget.util;

/**
 * Page counter for the paged lists. A request asks getFirstPage() or getNextPage(); the
 * response handler reads getCurrentPage() (1 means "replace the list") and calls skipSuccess()
 * once rows were added. A failed or empty page is not confirmed, so the next getNextPage()
 * asks for the same page again.
 */
public class UtilPage {

    /** The page last asked for (or set), which the pending response belongs to. */
    private int currentPage = 1;
    /** The last page whose rows were added; 0 before any. */
    private int successPage = 0;

    /** Starts over: the page to ask for is 1. */
    public int getFirstPage() {
        currentPage = 1;
        successPage = 0;
        return currentPage;
    }

    /** The page after the last confirmed one. */
    public int getNextPage() {
        currentPage = successPage + 1;
        return currentPage;
    }

    /** The page of the latest request, e.g. 1 while the first page is loading. */
    public int getCurrentPage() {
        return currentPage;
    }

    /** Confirms that the current page's rows arrived, so paging moves on from it. */
    public void skipSuccess() {
        successPage = currentPage;
    }

    /** Restores a page reached earlier (its rows are already shown). */
    public void setCurrentPage(int page) {
        currentPage = page;
        successPage = page;
    }
}
