package app.ui.support;

import com.belvonix.cloudpc.view.base.Presenter;

/**
 * All values reach the view as strings, so any formatting of hours, dates or cost happens before
 * the call.
 */
public interface InfoView extends Presenter {

    /**
     * 申请时长
     *
     * @param hour
     * @param date_start
     * @param date_end
     * @param cost
     */
    void showResult(String hour, String date_start, String date_end, String cost);

    /**
     * 详情
     *
     * @param addHour
     * @param remainHour
     * @param usedHour
     * @param date_start
     * @param date_end
     */
    void showDetail(String addHour,String remainHour, String usedHour, String date_start, String date_end);

}
