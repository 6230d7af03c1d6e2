package cn.garberio.appcore.ui.base

/**
 * View side of the presenter contract. Each onPage call selects one state of the page.
 */
interface MvpView {

    /**
     * Invoked when presenter is called or presenter logic is completed.
     *
     *
     * Mostly used to update UI with loading information.
     */
    fun onLoading(tip: String = "")

    /**
     * Invoked when data cannot be loaded.
     */
    fun onDataError(error: String = "")

    fun onNetworkError()

    fun onPageEmpty()

    fun onPageInquiryEmpty()

    fun onPageGoodsEmpty()

    fun onPageMessageEmpty()

    fun onPageInquiryOrderEmpty()

    fun onPageAddressEmpty()

    fun onPageCoreEmpty()

    fun onPageSupplierEmpty()

    fun onPageBuyListEmpty()

    fun onPageSuccess()

    /**
     * Persistence data request relative methods
     */
    fun onPost(tip: String = "")

    /**
     * Closes the progress shown by onPost, so each onPost call should be followed by one
     * onPostEnd.
     */
    fun onPostEnd()


    /**
     * This is a technique to decouple MvpView from Presenter.
     * So when you get an instance of your view which you attachedView
     * be sure to attachedView this MvpView reference to your presenter
     * so it communicate between each other.
     */
    fun setPresenter(presenter: BasePresenter<*>)
}
