/*
 * Defines the Dagger component that fills the @Inject members of the app's activities and
 * fragments, which the Android framework constructs itself rather than Dagger. It is built on top
 * of an AppComponent instance, so its graph can use only what AppComponent exposes through
 * provision methods (here HttpApi), plus classes Dagger can build from @Inject constructors. Each
 * inject overload is a members-injection entry point for exactly one screen type. A screen gets a
 * ViewComponent and calls the overload for its own type before reading any injected member. Dagger
 * checks at compile time that every injected member of every listed type can be satisfied, so one
 * unresolvable dependency fails the whole component.
 */
package com.garvonix.zhuling.di.component

import cn.garberio.appcore.dagger.runtime.PerView
import com.garvonix.zhuling.ui.activity.AboutUsActivity
import com.garvonix.zhuling.ui.activity.AccountIntoActivity
import com.garvonix.zhuling.ui.activity.AccountRollOutActivity
import com.garvonix.zhuling.ui.activity.AccountsSecurityActivity
import com.garvonix.zhuling.ui.activity.AddAddressActivity
import com.garvonix.zhuling.ui.activity.AddNoteActivity
import com.garvonix.zhuling.ui.activity.AddSupplierActivity
import com.garvonix.zhuling.ui.activity.AddUnitActivity
import com.garvonix.zhuling.ui.activity.AllocatedValueUsedActivity
import com.garvonix.zhuling.ui.activity.AmountBillActivity
import com.garvonix.zhuling.ui.activity.AmountCanActivity
import com.garvonix.zhuling.ui.activity.AuthenticateActivity
import com.garvonix.zhuling.ui.activity.AuthenticatePhoneActivity
import com.garvonix.zhuling.ui.activity.BuyDetailsActivity
import com.garvonix.zhuling.ui.activity.CancellationAccountActivity
import com.garvonix.zhuling.ui.activity.CancellationConfirmActivity
import com.garvonix.zhuling.ui.activity.CapitalSubsidiaryActivity
import com.garvonix.zhuling.ui.activity.CargoMiningActivity
import com.garvonix.zhuling.ui.activity.CargoMiningDetailsActivity
import com.garvonix.zhuling.ui.activity.CartConfirmInquiryActivity
import com.garvonix.zhuling.ui.activity.ChangePassWordActivity
import com.garvonix.zhuling.ui.activity.CheckPdfViewerActivity
import com.garvonix.zhuling.ui.activity.ChooseSupplierActivity
import com.garvonix.zhuling.ui.activity.CommonSupplierActivity
import com.garvonix.zhuling.ui.activity.ConfirmAgainInquiryActivity
import com.garvonix.zhuling.ui.activity.ConfirmInquiryActivity
import com.garvonix.zhuling.ui.activity.ConsigneeDemandActivity
import com.garvonix.zhuling.ui.activity.CoupleMustReadActivity
import com.garvonix.zhuling.ui.activity.DeliveryActivity
import com.garvonix.zhuling.ui.activity.DemandResultActivity
import com.garvonix.zhuling.ui.activity.DownPdfViewerActivity
import com.garvonix.zhuling.ui.activity.EditAddressActivity
import com.garvonix.zhuling.ui.activity.EditCommonSupplierActivity
import com.garvonix.zhuling.ui.activity.EditorShippingAddressActivity
import com.garvonix.zhuling.ui.activity.EnterpriseRealNameAuthActivity
import com.garvonix.zhuling.ui.activity.ExportOrdersActivity
import com.garvonix.zhuling.ui.activity.GoodsDetailsActivity
import com.garvonix.zhuling.ui.activity.GraphicDescriptionActivity
import com.garvonix.zhuling.ui.activity.GuidePageActivity
import com.garvonix.zhuling.ui.activity.HelpCenterActivity
import com.garvonix.zhuling.ui.activity.InquiryQuoteDetailsActivity
import com.garvonix.zhuling.ui.activity.InquirySuccessActivity
import com.garvonix.zhuling.ui.activity.InterestAccountActivity
import com.garvonix.zhuling.ui.activity.InterestPayableActivity
import com.garvonix.zhuling.ui.activity.KtActivity
import com.garvonix.zhuling.ui.activity.LauncherActivity
import com.garvonix.zhuling.ui.activity.LeaveMessageActivity
import com.garvonix.zhuling.ui.activity.LoginActivity
import com.garvonix.zhuling.ui.activity.LoginPasswordActivity
import com.garvonix.zhuling.ui.activity.LogisticsInfoActivity
import com.garvonix.zhuling.ui.activity.MainActivity
import com.garvonix.zhuling.ui.activity.MarginAccountActivity
import com.garvonix.zhuling.ui.activity.MessageCenterActivity
import com.garvonix.zhuling.ui.activity.MessageDetailsActivity
import com.garvonix.zhuling.ui.activity.MineNeedListActivity
import com.garvonix.zhuling.ui.activity.ModifyCareerActivity
import com.garvonix.zhuling.ui.activity.MyDickerActivity
import com.garvonix.zhuling.ui.activity.MyInquiryActivity
import com.garvonix.zhuling.ui.activity.MyOrderActivity
import com.garvonix.zhuling.ui.activity.MyWriteActivity
import com.garvonix.zhuling.ui.activity.NewGoodsActivity
import com.garvonix.zhuling.ui.activity.NewUnitActivity
import com.garvonix.zhuling.ui.activity.NotSearchResultsActivity
import com.garvonix.zhuling.ui.activity.OrderDetailsActivity
import com.garvonix.zhuling.ui.activity.PandaIousActivity
import com.garvonix.zhuling.ui.activity.PdfViewerActivity
import com.garvonix.zhuling.ui.activity.PersonalInformationActivity
import com.garvonix.zhuling.ui.activity.PersonalRealNameAuthActivity
import com.garvonix.zhuling.ui.activity.ProductDetailsActivity
import com.garvonix.zhuling.ui.activity.PublicityPageActivity
import com.garvonix.zhuling.ui.activity.QualificationAuthActivity
import com.garvonix.zhuling.ui.activity.QualificationAuthResultActivity
import com.garvonix.zhuling.ui.activity.QuoteDetailsActivity
import com.garvonix.zhuling.ui.activity.RealNameAuthActivity
import com.garvonix.zhuling.ui.activity.ReleaseForActivity
import com.garvonix.zhuling.ui.activity.ReleaseResultActivity
import com.garvonix.zhuling.ui.activity.RequestFormDetailsActivity
import com.garvonix.zhuling.ui.activity.RequestOrderDetailsActivity
import com.garvonix.zhuling.ui.activity.ResultContentPageActivity
import com.garvonix.zhuling.ui.activity.ResultPageActivity
import com.garvonix.zhuling.ui.activity.ResultSigningPageActivity
import com.garvonix.zhuling.ui.activity.RetrievePasswordActivity
import com.garvonix.zhuling.ui.activity.RollOutActivity
import com.garvonix.zhuling.ui.activity.SearchActivity
import com.garvonix.zhuling.ui.activity.SearchResultsActivity
import com.garvonix.zhuling.ui.activity.SeeQuotationActivity
import com.garvonix.zhuling.ui.activity.SettingActivity
import com.garvonix.zhuling.ui.activity.ShippingAddressActivity
import com.garvonix.zhuling.ui.activity.ShopDetailsActivity
import com.garvonix.zhuling.ui.activity.ShopSearchGoodsActivity
import com.garvonix.zhuling.ui.activity.ShowAdActivity
import com.garvonix.zhuling.ui.activity.ShowPdfActivity
import com.garvonix.zhuling.ui.activity.ShowPdfViewerActivity
import com.garvonix.zhuling.ui.activity.SohoRealNameAuthActivity
import com.garvonix.zhuling.ui.activity.StoreInformationActivity
import com.garvonix.zhuling.ui.activity.SupplierPaymentListActivity
import com.garvonix.zhuling.ui.activity.TransferDetailsActivity
import com.garvonix.zhuling.ui.activity.TransferSuccessActivity
import com.garvonix.zhuling.ui.activity.UpgradeCertificationActivity
import com.garvonix.zhuling.ui.activity.WantBuyActivity
import com.garvonix.zhuling.ui.activity.WantOpenShopActivity
import com.garvonix.zhuling.ui.activity.WebViewActivity
import com.garvonix.zhuling.ui.fragment.AllFragment
import com.garvonix.zhuling.ui.fragment.BambooFragment
import com.garvonix.zhuling.ui.fragment.BuyListFragment
import com.garvonix.zhuling.ui.fragment.CargoMiningCoreFragment
import com.garvonix.zhuling.ui.fragment.CoupleMustReadImageFragment
import com.garvonix.zhuling.ui.fragment.GoodsFragment
import com.garvonix.zhuling.ui.fragment.GoodsSellFragment
import com.garvonix.zhuling.ui.fragment.GoodsShelvesFragment
import com.garvonix.zhuling.ui.fragment.HomeFragment
import com.garvonix.zhuling.ui.fragment.InitiateItemOrderFragment
import com.garvonix.zhuling.ui.fragment.InitiateMainOrderFragment
import com.garvonix.zhuling.ui.fragment.InitiateOrderFragment
import com.garvonix.zhuling.ui.fragment.InquiryAllFragment
import com.garvonix.zhuling.ui.fragment.MessageCenterFragment
import com.garvonix.zhuling.ui.fragment.MineFragment
import com.garvonix.zhuling.ui.fragment.NeedListItemFragment
import com.garvonix.zhuling.ui.fragment.OrderAllFragment
import com.garvonix.zhuling.ui.fragment.OrderFragment
import com.garvonix.zhuling.ui.fragment.SeeQuotationCompleteFragment
import com.garvonix.zhuling.ui.fragment.SeeQuotationIgnoreFragment
import com.garvonix.zhuling.ui.fragment.SeeQuotationWaitFragment
import com.garvonix.zhuling.ui.fragment.ShowPdfFragment
import com.garvonix.zhuling.ui.fragment.SupplierHomeFragment
import com.garvonix.zhuling.ui.fragment.WriteAllFragment
import dagger.Component

@PerView
@Component(dependencies = [AppComponent::class])
interface ViewComponent {

    fun inject(activity: LauncherActivity)
    /**
     * Adding a screen means adding an overload here. A call to inject with a type that is neither
     * listed nor a subtype of a listed type does not compile.
     */
    fun inject(activity: KtActivity)
    fun inject(activity: MainActivity)
    fun inject(activity: LoginActivity)
    fun inject(activity: LoginPasswordActivity)
    fun inject(activity: RetrievePasswordActivity)
    fun inject(activity: GuidePageActivity)
    fun inject(fragment: HomeFragment)
    fun inject(fragment: CargoMiningCoreFragment)
    fun inject(fragment: MineFragment)
    fun inject(activity: MessageCenterActivity)
    fun inject(activity: CargoMiningActivity)
    fun inject(activity: CargoMiningDetailsActivity)
    fun inject(activity: ShopDetailsActivity)
    fun inject(activity: RollOutActivity)
    fun inject(activity: AccountRollOutActivity)
    fun inject(activity: TransferSuccessActivity)
    fun inject(fragment: GoodsFragment)
    fun inject(fragment: GoodsSellFragment)
    /**
     * An activity and a fragment with similar names, such as MessageCenterActivity above and this
     * fragment, are separate types with separate generated injectors. Injecting the activity does
     * not reach fragments it hosts; each must call its own overload.
     */
    fun inject(fragment: MessageCenterFragment)
    fun inject(activity: NewGoodsActivity)
    fun inject(activity: PdfViewerActivity)
    fun inject(activity: CheckPdfViewerActivity)
    fun inject(activity: ShowAdActivity)
    fun inject(activity: MineNeedListActivity)
    fun inject(activity: NewUnitActivity)
    fun inject(activity: AddUnitActivity)
    fun inject(activity: AccountIntoActivity)
    fun inject(activity: MarginAccountActivity)
    fun inject(activity: UpgradeCertificationActivity)
    fun inject(activity: RealNameAuthActivity)
    fun inject(activity: QualificationAuthActivity)
    fun inject(activity: QualificationAuthResultActivity)
    fun inject(activity: PersonalRealNameAuthActivity)
    fun inject(activity: EnterpriseRealNameAuthActivity)
    fun inject(activity: SohoRealNameAuthActivity)
    fun inject(activity: ResultPageActivity)
    fun inject(activity: ResultContentPageActivity)
    fun inject(activity: HelpCenterActivity)
    fun inject(activity: AuthenticateActivity)
    fun inject(activity: WantBuyActivity)
    fun inject(activity: ShowPdfActivity)
    fun inject(activity: ChooseSupplierActivity)
    fun inject(activity: AddAddressActivity)
    fun inject(activity: LeaveMessageActivity)
    fun inject(activity: ReleaseResultActivity)
    fun inject(activity: CoupleMustReadActivity)
    fun inject(activity: CartConfirmInquiryActivity)
    fun inject(fragment: CoupleMustReadImageFragment)
    fun inject(activity: GoodsDetailsActivity)
    fun inject(activity: AmountBillActivity)
    fun inject(fragment: OrderFragment)
    fun inject(activity: OrderDetailsActivity)
    fun inject(fragment: BuyListFragment)
    fun inject(fragment: BambooFragment)
    fun inject(activity: MyOrderActivity)
    fun inject(activity: BuyDetailsActivity)
    fun inject(fragment: InitiateMainOrderFragment)
    fun inject(fragment: InitiateItemOrderFragment)
    fun inject(fragment: InitiateOrderFragment)
    fun inject(fragment: OrderAllFragment)
    fun inject(activity: AddNoteActivity)
    fun inject(activity: ExportOrdersActivity)
    fun inject(activity: AmountCanActivity)
    fun inject(fragment: AllFragment)
    /**
     * The order of the overloads has no meaning to Dagger, so they can be regrouped freely. Two
     * overloads with the same parameter type would clash as a Kotlin redeclaration.
     */
    fun inject(fragment: ShowPdfFragment)
    fun inject(activity: ShippingAddressActivity)
    fun inject(activity: EditAddressActivity)
    fun inject(activity: GraphicDescriptionActivity)
    fun inject(activity: StoreInformationActivity)
    fun inject(activity: TransferDetailsActivity)
    fun inject(activity: SettingActivity)
    fun inject(activity: ChangePassWordActivity)
    fun inject(activity: DeliveryActivity)
    fun inject(activity: MyWriteActivity)
    /**
     * The parameter name is only a label. Although it reads activity here, the declared fragment
     * type alone decides which members Dagger injects, and the same holds for the other fragment
     * overloads below that use this name.
     */
    fun inject(activity: WriteAllFragment)
    fun inject(activity: MyDickerActivity)
    fun inject(activity: InquiryQuoteDetailsActivity)
    fun inject(activity: ConfirmInquiryActivity)
    fun inject(activity: MyInquiryActivity)
    fun inject(activity: InquiryAllFragment)
    fun inject(activity: DemandResultActivity)
    fun inject(activity: ConfirmAgainInquiryActivity)
    fun inject(activity: GoodsShelvesFragment)
    fun inject(activity: WantOpenShopActivity)
    fun inject(activity: NeedListItemFragment)
    fun inject(activity: ProductDetailsActivity)
    fun inject(activity: SeeQuotationActivity)
    fun inject(activity: DownPdfViewerActivity)
    fun inject(activity: SeeQuotationWaitFragment)
    fun inject(activity: RequestOrderDetailsActivity)
    fun inject(activity: InquirySuccessActivity)
    fun inject(activity: SeeQuotationIgnoreFragment)
    fun inject(activity: SeeQuotationCompleteFragment)
    fun inject(activity: QuoteDetailsActivity)
    fun inject(activity: MessageDetailsActivity)
    fun inject(activity: SearchActivity)
    fun inject(activity: AuthenticatePhoneActivity)
    fun inject(activity: SearchResultsActivity)
    fun inject(activity: NotSearchResultsActivity)
    fun inject(activity: ShopSearchGoodsActivity)
    fun inject(activity: RequestFormDetailsActivity)
    fun inject(activity: ShowPdfViewerActivity)
    fun inject(activity: SupplierPaymentListActivity)
    fun inject(activity: AddSupplierActivity)
    /**
     * Injected members become usable only after this call returns. Code that runs before it, such
     * as property initializers during construction, sees them unset.
     */
    fun inject(fragment: SupplierHomeFragment)
    fun inject(activity: CancellationAccountActivity)
    fun inject(activity: CancellationConfirmActivity)
    fun inject(activity: CommonSupplierActivity)
    fun inject(activity: EditCommonSupplierActivity)
    fun inject(activity: PandaIousActivity)
    fun inject(activity: AccountsSecurityActivity)
    fun inject(activity: InterestPayableActivity)
    fun inject(activity: InterestAccountActivity)
    /**
     * No provision methods are declared, so other code cannot pull objects from a ViewComponent
     * directly, and a component depending on it would see no bindings.
     */
    fun inject(activity: CapitalSubsidiaryActivity)
    fun inject(activity: ResultSigningPageActivity)
    fun inject(activity: AllocatedValueUsedActivity)
    fun inject(activity: PersonalInformationActivity)
    fun inject(activity: ModifyCareerActivity)
    fun inject(activity: EditorShippingAddressActivity)
    fun inject(activity: ConsigneeDemandActivity)
    /**
     * Each overload adds a generated injector to DaggerViewComponent. Removing a screen class from
     * the project also requires removing its overload and import here, or the component will not
     * compile.
     */
    fun inject(activity: WebViewActivity)
    fun inject(activity: LogisticsInfoActivity)
    fun inject(activity: AboutUsActivity)
    fun inject(activity: ReleaseForActivity)
    fun inject(activity: PublicityPageActivity)

}
