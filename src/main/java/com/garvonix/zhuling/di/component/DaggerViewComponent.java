/*
 * Wires a presenter into each screen of the app. The Builder takes an AppComponent, and build()
 * copies it into a new component. Each public inject overload passes its activity or fragment to a
 * private injectX helper, which asks a getXPresenter factory for a presenter and stores it in the
 * screen through that screen's MembersInjector. Every factory builds a new presenter around the
 * HTTP API object it gets from the AppComponent at that moment. The only state shared across calls
 * is the AppComponent reference, and no presenter is cached, so two screens never receive the same
 * instance from this component even when they take the same presenter type. Some overloads near
 * the end have empty bodies and set nothing.
 */
package com.garvonix.zhuling.di.component;

import com.garvonix.zhuling.ui.activity.AboutUsActivity;
import com.garvonix.zhuling.ui.activity.AccountIntoActivity;
import com.garvonix.zhuling.ui.activity.AccountIntoActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.AccountRollOutActivity;
import com.garvonix.zhuling.ui.activity.AccountRollOutActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.AccountsSecurityActivity;
import com.garvonix.zhuling.ui.activity.AccountsSecurityActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.AddAddressActivity;
import com.garvonix.zhuling.ui.activity.AddAddressActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.AddNoteActivity;
import com.garvonix.zhuling.ui.activity.AddSupplierActivity;
import com.garvonix.zhuling.ui.activity.AddSupplierActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.AddUnitActivity;
import com.garvonix.zhuling.ui.activity.AddUnitActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.AllocatedValueUsedActivity;
import com.garvonix.zhuling.ui.activity.AllocatedValueUsedActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.AmountBillActivity;
import com.garvonix.zhuling.ui.activity.AmountBillActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.AmountCanActivity;
import com.garvonix.zhuling.ui.activity.AmountCanActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.AuthenticateActivity;
import com.garvonix.zhuling.ui.activity.AuthenticateActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.AuthenticatePhoneActivity;
import com.garvonix.zhuling.ui.activity.AuthenticatePhoneActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.BuyDetailsActivity;
import com.garvonix.zhuling.ui.activity.BuyDetailsActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.CancellationAccountActivity;
import com.garvonix.zhuling.ui.activity.CancellationAccountActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.CancellationConfirmActivity;
import com.garvonix.zhuling.ui.activity.CancellationConfirmActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.CapitalSubsidiaryActivity;
import com.garvonix.zhuling.ui.activity.CapitalSubsidiaryActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.CargoMiningActivity;
import com.garvonix.zhuling.ui.activity.CargoMiningActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.CargoMiningDetailsActivity;
import com.garvonix.zhuling.ui.activity.CargoMiningDetailsActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.CartConfirmInquiryActivity;
import com.garvonix.zhuling.ui.activity.CartConfirmInquiryActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.ChangePassWordActivity;
import com.garvonix.zhuling.ui.activity.ChangePassWordActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.CheckPdfViewerActivity;
import com.garvonix.zhuling.ui.activity.CheckPdfViewerActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.ChooseSupplierActivity;
import com.garvonix.zhuling.ui.activity.ChooseSupplierActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.CommonSupplierActivity;
import com.garvonix.zhuling.ui.activity.CommonSupplierActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.ConfirmAgainInquiryActivity;
import com.garvonix.zhuling.ui.activity.ConfirmAgainInquiryActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.ConfirmInquiryActivity;
import com.garvonix.zhuling.ui.activity.ConfirmInquiryActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.ConsigneeDemandActivity;
import com.garvonix.zhuling.ui.activity.ConsigneeDemandActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.CoupleMustReadActivity;
import com.garvonix.zhuling.ui.activity.CoupleMustReadActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.DeliveryActivity;
import com.garvonix.zhuling.ui.activity.DeliveryActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.DemandResultActivity;
import com.garvonix.zhuling.ui.activity.DemandResultActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.DownPdfViewerActivity;
import com.garvonix.zhuling.ui.activity.DownPdfViewerActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.EditAddressActivity;
import com.garvonix.zhuling.ui.activity.EditAddressActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.EditCommonSupplierActivity;
import com.garvonix.zhuling.ui.activity.EditCommonSupplierActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.EditorShippingAddressActivity;
import com.garvonix.zhuling.ui.activity.EditorShippingAddressActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.EnterpriseRealNameAuthActivity;
import com.garvonix.zhuling.ui.activity.EnterpriseRealNameAuthActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.ExportOrdersActivity;
import com.garvonix.zhuling.ui.activity.ExportOrdersActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.GoodsDetailsActivity;
import com.garvonix.zhuling.ui.activity.GoodsDetailsActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.GraphicDescriptionActivity;
import com.garvonix.zhuling.ui.activity.GraphicDescriptionActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.GuidePageActivity;
import com.garvonix.zhuling.ui.activity.HelpCenterActivity;
import com.garvonix.zhuling.ui.activity.HelpCenterActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.InquiryQuoteDetailsActivity;
import com.garvonix.zhuling.ui.activity.InquiryQuoteDetailsActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.InquirySuccessActivity;
import com.garvonix.zhuling.ui.activity.InterestAccountActivity;
import com.garvonix.zhuling.ui.activity.InterestAccountActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.InterestPayableActivity;
import com.garvonix.zhuling.ui.activity.KtActivity;
import com.garvonix.zhuling.ui.activity.KtActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.LauncherActivity;
import com.garvonix.zhuling.ui.activity.LauncherActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.LeaveMessageActivity;
import com.garvonix.zhuling.ui.activity.LoginActivity;
import com.garvonix.zhuling.ui.activity.LoginActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.LoginPasswordActivity;
import com.garvonix.zhuling.ui.activity.LoginPasswordActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.LogisticsInfoActivity;
import com.garvonix.zhuling.ui.activity.LogisticsInfoActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.MainActivity;
import com.garvonix.zhuling.ui.activity.MainActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.MarginAccountActivity;
import com.garvonix.zhuling.ui.activity.MarginAccountActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.MessageCenterActivity;
import com.garvonix.zhuling.ui.activity.MessageCenterActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.MessageDetailsActivity;
import com.garvonix.zhuling.ui.activity.MessageDetailsActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.MineNeedListActivity;
import com.garvonix.zhuling.ui.activity.MineNeedListActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.ModifyCareerActivity;
import com.garvonix.zhuling.ui.activity.MyDickerActivity;
import com.garvonix.zhuling.ui.activity.MyDickerActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.MyInquiryActivity;
import com.garvonix.zhuling.ui.activity.MyOrderActivity;
import com.garvonix.zhuling.ui.activity.MyWriteActivity;
import com.garvonix.zhuling.ui.activity.NewGoodsActivity;
import com.garvonix.zhuling.ui.activity.NewGoodsActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.NewUnitActivity;
import com.garvonix.zhuling.ui.activity.NewUnitActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.NotSearchResultsActivity;
import com.garvonix.zhuling.ui.activity.OrderDetailsActivity;
import com.garvonix.zhuling.ui.activity.OrderDetailsActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.PandaIousActivity;
import com.garvonix.zhuling.ui.activity.PdfViewerActivity;
import com.garvonix.zhuling.ui.activity.PdfViewerActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.PersonalInformationActivity;
import com.garvonix.zhuling.ui.activity.PersonalInformationActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.PersonalRealNameAuthActivity;
import com.garvonix.zhuling.ui.activity.PersonalRealNameAuthActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.ProductDetailsActivity;
import com.garvonix.zhuling.ui.activity.ProductDetailsActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.PublicityPageActivity;
import com.garvonix.zhuling.ui.activity.QualificationAuthActivity;
import com.garvonix.zhuling.ui.activity.QualificationAuthActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.QualificationAuthResultActivity;
import com.garvonix.zhuling.ui.activity.QualificationAuthResultActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.QuoteDetailsActivity;
import com.garvonix.zhuling.ui.activity.QuoteDetailsActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.RealNameAuthActivity;
import com.garvonix.zhuling.ui.activity.RealNameAuthActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.ReleaseForActivity;
import com.garvonix.zhuling.ui.activity.ReleaseForActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.ReleaseResultActivity;
import com.garvonix.zhuling.ui.activity.RequestFormDetailsActivity;
import com.garvonix.zhuling.ui.activity.RequestFormDetailsActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.RequestOrderDetailsActivity;
import com.garvonix.zhuling.ui.activity.RequestOrderDetailsActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.ResultContentPageActivity;
import com.garvonix.zhuling.ui.activity.ResultPageActivity;
import com.garvonix.zhuling.ui.activity.ResultSigningPageActivity;
import com.garvonix.zhuling.ui.activity.ResultSigningPageActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.RetrievePasswordActivity;
import com.garvonix.zhuling.ui.activity.RetrievePasswordActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.RollOutActivity;
import com.garvonix.zhuling.ui.activity.SearchActivity;
import com.garvonix.zhuling.ui.activity.SearchActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.SearchResultsActivity;
import com.garvonix.zhuling.ui.activity.SearchResultsActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.SeeQuotationActivity;
import com.garvonix.zhuling.ui.activity.SeeQuotationActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.SettingActivity;
import com.garvonix.zhuling.ui.activity.SettingActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.ShippingAddressActivity;
import com.garvonix.zhuling.ui.activity.ShippingAddressActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.ShopDetailsActivity;
import com.garvonix.zhuling.ui.activity.ShopDetailsActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.ShopSearchGoodsActivity;
import com.garvonix.zhuling.ui.activity.ShopSearchGoodsActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.ShowAdActivity;
import com.garvonix.zhuling.ui.activity.ShowAdActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.ShowPdfActivity;
import com.garvonix.zhuling.ui.activity.ShowPdfActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.ShowPdfViewerActivity;
import com.garvonix.zhuling.ui.activity.ShowPdfViewerActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.SohoRealNameAuthActivity;
import com.garvonix.zhuling.ui.activity.SohoRealNameAuthActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.StoreInformationActivity;
import com.garvonix.zhuling.ui.activity.StoreInformationActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.SupplierPaymentListActivity;
import com.garvonix.zhuling.ui.activity.SupplierPaymentListActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.TransferDetailsActivity;
import com.garvonix.zhuling.ui.activity.TransferDetailsActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.TransferSuccessActivity;
import com.garvonix.zhuling.ui.activity.UpgradeCertificationActivity;
import com.garvonix.zhuling.ui.activity.UpgradeCertificationActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.WantBuyActivity;
import com.garvonix.zhuling.ui.activity.WantOpenShopActivity;
import com.garvonix.zhuling.ui.activity.WantOpenShopActivity_MembersInjector;
import com.garvonix.zhuling.ui.activity.WebViewActivity;
import com.garvonix.zhuling.ui.fragment.AllFragment;
import com.garvonix.zhuling.ui.fragment.AllFragment_MembersInjector;
import com.garvonix.zhuling.ui.fragment.BambooFragment;
import com.garvonix.zhuling.ui.fragment.BambooFragment_MembersInjector;
import com.garvonix.zhuling.ui.fragment.BuyListFragment;
import com.garvonix.zhuling.ui.fragment.BuyListFragment_MembersInjector;
import com.garvonix.zhuling.ui.fragment.CargoMiningCoreFragment;
import com.garvonix.zhuling.ui.fragment.CargoMiningCoreFragment_MembersInjector;
import com.garvonix.zhuling.ui.fragment.CoupleMustReadImageFragment;
import com.garvonix.zhuling.ui.fragment.GoodsFragment;
import com.garvonix.zhuling.ui.fragment.GoodsFragment_MembersInjector;
import com.garvonix.zhuling.ui.fragment.GoodsSellFragment;
import com.garvonix.zhuling.ui.fragment.GoodsSellFragment_MembersInjector;
import com.garvonix.zhuling.ui.fragment.GoodsShelvesFragment;
import com.garvonix.zhuling.ui.fragment.GoodsShelvesFragment_MembersInjector;
import com.garvonix.zhuling.ui.fragment.HomeFragment;
import com.garvonix.zhuling.ui.fragment.HomeFragment_MembersInjector;
import com.garvonix.zhuling.ui.fragment.InitiateItemOrderFragment;
import com.garvonix.zhuling.ui.fragment.InitiateItemOrderFragment_MembersInjector;
import com.garvonix.zhuling.ui.fragment.InitiateMainOrderFragment;
import com.garvonix.zhuling.ui.fragment.InitiateMainOrderFragment_MembersInjector;
import com.garvonix.zhuling.ui.fragment.InitiateOrderFragment;
import com.garvonix.zhuling.ui.fragment.InitiateOrderFragment_MembersInjector;
import com.garvonix.zhuling.ui.fragment.InquiryAllFragment;
import com.garvonix.zhuling.ui.fragment.InquiryAllFragment_MembersInjector;
import com.garvonix.zhuling.ui.fragment.MessageCenterFragment;
import com.garvonix.zhuling.ui.fragment.MessageCenterFragment_MembersInjector;
import com.garvonix.zhuling.ui.fragment.MineFragment;
import com.garvonix.zhuling.ui.fragment.MineFragment_MembersInjector;
import com.garvonix.zhuling.ui.fragment.NeedListItemFragment;
import com.garvonix.zhuling.ui.fragment.NeedListItemFragment_MembersInjector;
import com.garvonix.zhuling.ui.fragment.OrderAllFragment;
import com.garvonix.zhuling.ui.fragment.OrderAllFragment_MembersInjector;
import com.garvonix.zhuling.ui.fragment.OrderFragment;
import com.garvonix.zhuling.ui.fragment.OrderFragment_MembersInjector;
import com.garvonix.zhuling.ui.fragment.SeeQuotationCompleteFragment;
import com.garvonix.zhuling.ui.fragment.SeeQuotationCompleteFragment_MembersInjector;
import com.garvonix.zhuling.ui.fragment.SeeQuotationIgnoreFragment;
import com.garvonix.zhuling.ui.fragment.SeeQuotationIgnoreFragment_MembersInjector;
import com.garvonix.zhuling.ui.fragment.SeeQuotationWaitFragment;
import com.garvonix.zhuling.ui.fragment.SeeQuotationWaitFragment_MembersInjector;
import com.garvonix.zhuling.ui.fragment.ShowPdfFragment;
import com.garvonix.zhuling.ui.fragment.SupplierHomeFragment;
import com.garvonix.zhuling.ui.fragment.SupplierHomeFragment_MembersInjector;
import com.garvonix.zhuling.ui.fragment.WriteAllFragment;
import com.garvonix.zhuling.ui.fragment.WriteAllFragment_MembersInjector;
import com.garvonix.zhuling.ui.presenter.AccountRollOutPresenter;
import com.garvonix.zhuling.ui.presenter.AddAddressPresenter;
import com.garvonix.zhuling.ui.presenter.AddSupplierPresenter;
import com.garvonix.zhuling.ui.presenter.AllFragmentPresenter;
import com.garvonix.zhuling.ui.presenter.AllocatedValueUsedPresenter;
import com.garvonix.zhuling.ui.presenter.AmountBillPresenter;
import com.garvonix.zhuling.ui.presenter.AmountCanPresenter;
import com.garvonix.zhuling.ui.presenter.AuthenticatePresenter;
import com.garvonix.zhuling.ui.presenter.BambooFragmentPresenter;
import com.garvonix.zhuling.ui.presenter.BuyDetailsPresenter;
import com.garvonix.zhuling.ui.presenter.BuyListPresenter;
import com.garvonix.zhuling.ui.presenter.CancellationPresenter;
import com.garvonix.zhuling.ui.presenter.CargoMiningDetailsPresenter;
import com.garvonix.zhuling.ui.presenter.CargoMiningPresenter;
import com.garvonix.zhuling.ui.presenter.CartConfirmInquiryPresenter;
import com.garvonix.zhuling.ui.presenter.ChangePassWordPresenter;
import com.garvonix.zhuling.ui.presenter.CheckContractPresenter;
import com.garvonix.zhuling.ui.presenter.ChooseSupplierPresenter;
import com.garvonix.zhuling.ui.presenter.CommonSupplierPresenter;
import com.garvonix.zhuling.ui.presenter.ConfirmInquiryPresenter;
import com.garvonix.zhuling.ui.presenter.ConsigneeDemandPresenter;
import com.garvonix.zhuling.ui.presenter.CoupleMustReadPresenter;
import com.garvonix.zhuling.ui.presenter.DeliveryPresenter;
import com.garvonix.zhuling.ui.presenter.EditAddressPresenter;
import com.garvonix.zhuling.ui.presenter.EditCommonSupplierPresenter;
import com.garvonix.zhuling.ui.presenter.ExportOrdersPresenter;
import com.garvonix.zhuling.ui.presenter.GoodsDetailsPresenter;
import com.garvonix.zhuling.ui.presenter.GoodsFragmentPresenter;
import com.garvonix.zhuling.ui.presenter.GoodsSellPresenter;
import com.garvonix.zhuling.ui.presenter.GraphicDescriptionPresenter;
import com.garvonix.zhuling.ui.presenter.HelpCenterPresenter;
import com.garvonix.zhuling.ui.presenter.HomeFragmentPresenter;
import com.garvonix.zhuling.ui.presenter.InitiateOrderFragmentPresenter;
import com.garvonix.zhuling.ui.presenter.InquiryAllFragmentPresenter;
import com.garvonix.zhuling.ui.presenter.InquiryQuoteDetailsPresenter;
import com.garvonix.zhuling.ui.presenter.InterestAccountPresenter;
import com.garvonix.zhuling.ui.presenter.KtPresenter;
import com.garvonix.zhuling.ui.presenter.LauncherPresenter;
import com.garvonix.zhuling.ui.presenter.LoginPresenter;
import com.garvonix.zhuling.ui.presenter.LogisticsInfoPresenter;
import com.garvonix.zhuling.ui.presenter.MainPresenter;
import com.garvonix.zhuling.ui.presenter.MarginAccountPresenter;
import com.garvonix.zhuling.ui.presenter.MessageCenterPresenter;
import com.garvonix.zhuling.ui.presenter.MineFragmentPresenter;
import com.garvonix.zhuling.ui.presenter.MineNeedListPresenter;
import com.garvonix.zhuling.ui.presenter.MyDickerPresenter;
import com.garvonix.zhuling.ui.presenter.NewGoodsPresenter;
import com.garvonix.zhuling.ui.presenter.NewUnitPresenter;
import com.garvonix.zhuling.ui.presenter.OrderAllFragmentPresenter;
import com.garvonix.zhuling.ui.presenter.OrderDetailsPresenter;
import com.garvonix.zhuling.ui.presenter.OrderFragmentPresenter;
import com.garvonix.zhuling.ui.presenter.PdfContractPresenter;
import com.garvonix.zhuling.ui.presenter.PersonalInformationPresenter;
import com.garvonix.zhuling.ui.presenter.ProductDetailsPresenter;
import com.garvonix.zhuling.ui.presenter.QualificationAuthPresenter;
import com.garvonix.zhuling.ui.presenter.QuoteDetailsPresenter;
import com.garvonix.zhuling.ui.presenter.RealNameAuthPresenter;
import com.garvonix.zhuling.ui.presenter.ReleaseForPresenter;
import com.garvonix.zhuling.ui.presenter.RequestFormDetailsPresenter;
import com.garvonix.zhuling.ui.presenter.RequestOrderDetailsPresenter;
import com.garvonix.zhuling.ui.presenter.ResultSigningPagePresenter;
import com.garvonix.zhuling.ui.presenter.RetrievePasswordPresenter;
import com.garvonix.zhuling.ui.presenter.SearchPresenter;
import com.garvonix.zhuling.ui.presenter.SearchResultsPresenter;
import com.garvonix.zhuling.ui.presenter.SeeQuotationCompleteFragmentPresenter;
import com.garvonix.zhuling.ui.presenter.SeeQuotationIgnoreFragmentPresenter;
import com.garvonix.zhuling.ui.presenter.SeeQuotationPresenter;
import com.garvonix.zhuling.ui.presenter.SeeQuotationWaitFragmentPresenter;
import com.garvonix.zhuling.ui.presenter.SettingPresenter;
import com.garvonix.zhuling.ui.presenter.ShippingAddressPresenter;
import com.garvonix.zhuling.ui.presenter.ShopDetailsPresenter;
import com.garvonix.zhuling.ui.presenter.ShowAdPresenter;
import com.garvonix.zhuling.ui.presenter.SohoNameAuthPresenter;
import com.garvonix.zhuling.ui.presenter.StoreInformationPresenter;
import com.garvonix.zhuling.ui.presenter.SupplierHomeFragmentPresenter;
import com.garvonix.zhuling.ui.presenter.SupplierPaymentListPresenter;
import com.garvonix.zhuling.ui.presenter.TransferDetailsPresenter;
import com.garvonix.zhuling.ui.presenter.WantOpenShopPresenter;
import com.garvonix.zhuling.ui.presenter.WriteAllFragmentPresenter;

import dagger.internal.Preconditions;

/**
 * Instances come only from Builder.build(), because the constructor is private. Each build() call
 * yields an independent component holding the AppComponent the builder had at that moment.
 * Components keep no other state, so two components built from the same AppComponent produce
 * presenters in the same way.
 */
public final class DaggerViewComponent implements ViewComponent {
  /**
   * Read by every presenter factory below at the moment a presenter is needed, not once at setup.
   * It is assigned once in initialize and never changed. It is never null after a successful
   * build(), because the builder refuses to build without it, so the factories dereference it with
   * no check.
   */
  private AppComponent appComponent;

  /**
   * Private, so the AppComponent check in Builder.build() always runs before a component can
   * exist.
   */
  private DaggerViewComponent(Builder builder) {
    // Copies the builder's reference into this component rather than keeping the builder. Setting
    // a different AppComponent on the same builder afterwards affects only components built later,
    // never this one.
    initialize(builder);
  }

  /**
   * Entry point for callers. Each call returns a new, empty Builder, so the AppComponent must be
   * set on each builder before build(), or build() throws.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new KtPresenter on every call, and only injectKtActivity calls it. Its body is the
   * pattern every factory in this class follows: ask the AppComponent for the HTTP API, check it
   * for null, and pass it to the presenter's one-argument constructor. A presenter whose
   * constructor gains a parameter needs its factory changed to match.
   */
  private KtPresenter getKtPresenter() {
    // httpApi() is asked again on each presenter build rather than once per component. If it
    // returns null, checkNotNull throws NullPointerException with this message before the
    // constructor runs. No presenter is then built around a null API, and the inject call that
    // triggered the build fails.
    return new KtPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only for MainActivity. Calling inject twice on the same activity makes a second
   * MainPresenter rather than handing back the first.
   */
  private MainPresenter getMainPresenter() {
    return new MainPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves ProductDetailsActivity alone. GoodsDetailsActivity and ShopDetailsActivity have
   * factories of their own further down.
   */
  private ProductDetailsPresenter getProductDetailsPresenter() {
    return new ProductDetailsPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves two screens, ConfirmInquiryActivity and ConfirmAgainInquiryActivity. Each injection
   * gets its own instance, so anything one presenter holds is not seen by the other screen's
   * presenter.
   */
  private ConfirmInquiryPresenter getConfirmInquiryPresenter() {
    return new ConfirmInquiryPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Shared as a type by ShippingAddressActivity and EditorShippingAddressActivity. Each of these
   * screens receives a separate instance.
   */
  private ShippingAddressPresenter getShippingAddressPresenter() {
    return new ShippingAddressPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Feeds EditAddressActivity only. AddAddressActivity uses the separate AddAddressPresenter
   * factory further down, although both screens deal in addresses.
   */
  private EditAddressPresenter getEditAddressPresenter() {
    return new EditAddressPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only by CommonSupplierActivity. The edit screen for the same data has its own factory
   * next, so the list and edit screens never hold one presenter between them.
   */
  private CommonSupplierPresenter getCommonSupplierPresenter() {
    return new CommonSupplierPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only by EditCommonSupplierActivity.
   */
  private EditCommonSupplierPresenter getEditCommonSupplierPresenter() {
    return new EditCommonSupplierPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * The most widely reused factory. SettingActivity, AccountsSecurityActivity,
   * RealNameAuthActivity and UpgradeCertificationActivity each get a separate SettingPresenter
   * from it. A change to SettingPresenter's constructor, or to the way this factory builds it,
   * therefore reaches all four screens.
   */
  private SettingPresenter getSettingPresenter() {
    return new SettingPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves PersonalInformationActivity only.
   */
  private PersonalInformationPresenter getPersonalInformationPresenter() {
    return new PersonalInformationPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves ChangePassWordActivity only. RetrievePasswordActivity and the login screens draw on
   * other presenter types.
   */
  private ChangePassWordPresenter getChangePassWordPresenter() {
    return new ChangePassWordPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves OrderDetailsActivity only. RequestOrderDetailsActivity has its own factory further
   * down.
   */
  private OrderDetailsPresenter getOrderDetailsPresenter() {
    return new OrderDetailsPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves QuoteDetailsActivity only. InquiryQuoteDetailsActivity uses a different presenter type
   * even though the names overlap.
   */
  private QuoteDetailsPresenter getQuoteDetailsPresenter() {
    return new QuoteDetailsPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves AddSupplierActivity only. ChooseSupplierActivity and the common-supplier screens have
   * their own factories.
   */
  private AddSupplierPresenter getAddSupplierPresenter() {
    return new AddSupplierPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Reused by three screens: InterestAccountActivity, CapitalSubsidiaryActivity and
   * AccountIntoActivity. Each of them receives a new InterestAccountPresenter.
   */
  private InterestAccountPresenter getInterestAccountPresenter() {
    return new InterestAccountPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves TransferDetailsActivity only. TransferSuccessActivity receives no presenter from this
   * component.
   */
  private TransferDetailsPresenter getTransferDetailsPresenter() {
    return new TransferDetailsPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves AmountCanActivity only.
   */
  private AmountCanPresenter getAmountCanPresenter() {
    return new AmountCanPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves ChooseSupplierActivity only.
   */
  private ChooseSupplierPresenter getChooseSupplierPresenter() {
    return new ChooseSupplierPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves AddAddressActivity only.
   */
  private AddAddressPresenter getAddAddressPresenter() {
    return new AddAddressPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves AmountBillActivity only.
   */
  private AmountBillPresenter getAmountBillPresenter() {
    return new AmountBillPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used by both LoginActivity and LoginPasswordActivity. Trace for inject(LoginPasswordActivity
   * a): injectLoginPasswordActivity(a) calls this method, which calls appComponent.httpApi() and
   * wraps the result in a new LoginPresenter. LoginPasswordActivity_MembersInjector then stores
   * that presenter in a.
   */
  private LoginPresenter getLoginPresenter() {
    return new LoginPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves RetrievePasswordActivity only. It does not share the LoginPresenter type the two login
   * screens use.
   */
  private RetrievePasswordPresenter getRetrievePasswordPresenter() {
    return new RetrievePasswordPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Three screens take this type: MessageCenterActivity, MessageDetailsActivity and
   * MessageCenterFragment. If the fragment and an activity are on screen together, they still hold
   * two separate instances.
   */
  private MessageCenterPresenter getMessageCenterPresenter() {
    return new MessageCenterPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves SearchActivity only. The results screens take SearchResultsPresenter instead.
   */
  private SearchPresenter getSearchPresenter() {
    return new SearchPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves SeeQuotationActivity only. The SeeQuotation fragments each use their own Ignore, Wait
   * and Complete presenter types, built by the factories near the end of this list.
   */
  private SeeQuotationPresenter getSeeQuotationPresenter() {
    return new SeeQuotationPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Shared by SearchResultsActivity and ShopSearchGoodsActivity. The shop search screen therefore
   * depends on the constructor of a presenter named for general search results.
   */
  private SearchResultsPresenter getSearchResultsPresenter() {
    return new SearchResultsPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves LauncherActivity only. GuidePageActivity and PublicityPageActivity receive no
   * presenter.
   */
  private LauncherPresenter getLauncherPresenter() {
    return new LauncherPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves InquiryQuoteDetailsActivity only.
   */
  private InquiryQuoteDetailsPresenter getInquiryQuoteDetailsPresenter() {
    return new InquiryQuoteDetailsPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves CartConfirmInquiryActivity only. It is a distinct type from ConfirmInquiryPresenter,
   * which the two plain confirm screens share.
   */
  private CartConfirmInquiryPresenter getCartConfirmInquiryPresenter() {
    return new CartConfirmInquiryPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves MyDickerActivity only.
   */
  private MyDickerPresenter getMyDickerPresenter() {
    return new MyDickerPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves PersonalRealNameAuthActivity and EnterpriseRealNameAuthActivity. RealNameAuthActivity
   * itself does not come here: injectRealNameAuthActivity hands it a SettingPresenter.
   */
  private RealNameAuthPresenter getRealNameAuthPresenter() {
    return new RealNameAuthPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves SohoRealNameAuthActivity only. The presenter's type name differs from the screen's
   * name, so a search for the screen's name will not find this factory.
   */
  private SohoNameAuthPresenter getSohoNameAuthPresenter() {
    return new SohoNameAuthPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves HelpCenterActivity only.
   */
  private HelpCenterPresenter getHelpCenterPresenter() {
    return new HelpCenterPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Supplies ShowPdfViewerActivity, CheckPdfViewerActivity and ShowPdfActivity. PdfViewerActivity
   * and DownPdfViewerActivity take PdfContractPresenter instead, so the PDF screens are split
   * across two presenter types.
   */
  private CheckContractPresenter getCheckContractPresenter() {
    return new CheckContractPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves SupplierPaymentListActivity only.
   */
  private SupplierPaymentListPresenter getSupplierPaymentListPresenter() {
    return new SupplierPaymentListPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Shared by AuthenticateActivity and AuthenticatePhoneActivity, each with its own instance.
   */
  private AuthenticatePresenter getAuthenticatePresenter() {
    return new AuthenticatePresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves MarginAccountActivity only.
   */
  private MarginAccountPresenter getMarginAccountPresenter() {
    return new MarginAccountPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves AccountRollOutActivity only. RollOutActivity receives no presenter from this component.
   */
  private AccountRollOutPresenter getAccountRollOutPresenter() {
    return new AccountRollOutPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves PdfViewerActivity and DownPdfViewerActivity, the second group of PDF screens.
   */
  private PdfContractPresenter getPdfContractPresenter() {
    return new PdfContractPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves ExportOrdersActivity only.
   */
  private ExportOrdersPresenter getExportOrdersPresenter() {
    return new ExportOrdersPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves WantOpenShopActivity only.
   */
  private WantOpenShopPresenter getWantOpenShopPresenter() {
    return new WantOpenShopPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves ShopDetailsActivity only. ShopSearchGoodsActivity goes to the SearchResultsPresenter
   * factory instead.
   */
  private ShopDetailsPresenter getShopDetailsPresenter() {
    return new ShopDetailsPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves StoreInformationActivity only.
   */
  private StoreInformationPresenter getStoreInformationPresenter() {
    return new StoreInformationPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves GoodsDetailsActivity only.
   */
  private GoodsDetailsPresenter getGoodsDetailsPresenter() {
    return new GoodsDetailsPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves NewGoodsActivity only.
   */
  private NewGoodsPresenter getNewGoodsPresenter() {
    return new NewGoodsPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves GraphicDescriptionActivity only.
   */
  private GraphicDescriptionPresenter getGraphicDescriptionPresenter() {
    return new GraphicDescriptionPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Shared by NewUnitActivity and AddUnitActivity.
   */
  private NewUnitPresenter getNewUnitPresenter() {
    return new NewUnitPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves ResultSigningPageActivity only. ResultPageActivity and ResultContentPageActivity
   * receive nothing.
   */
  private ResultSigningPagePresenter getResultSigningPagePresenter() {
    return new ResultSigningPagePresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves ReleaseForActivity only. ReleaseResultActivity receives no presenter.
   */
  private ReleaseForPresenter getReleaseForPresenter() {
    return new ReleaseForPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves CoupleMustReadActivity only. CoupleMustReadImageFragment receives nothing from this
   * component.
   */
  private CoupleMustReadPresenter getCoupleMustReadPresenter() {
    return new CoupleMustReadPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves BuyDetailsActivity only. BuyListFragment uses BuyListPresenter.
   */
  private BuyDetailsPresenter getBuyDetailsPresenter() {
    return new BuyDetailsPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves DeliveryActivity only.
   */
  private DeliveryPresenter getDeliveryPresenter() {
    return new DeliveryPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves LogisticsInfoActivity only.
   */
  private LogisticsInfoPresenter getLogisticsInfoPresenter() {
    return new LogisticsInfoPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves ConsigneeDemandActivity only.
   */
  private ConsigneeDemandPresenter getConsigneeDemandPresenter() {
    return new ConsigneeDemandPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves RequestFormDetailsActivity only.
   */
  private RequestFormDetailsPresenter getRequestFormDetailsPresenter() {
    return new RequestFormDetailsPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Shared by MineNeedListActivity and NeedListItemFragment, each injection getting a new
   * instance.
   */
  private MineNeedListPresenter getMineNeedListPresenter() {
    return new MineNeedListPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used by three screens: QualificationAuthActivity, QualificationAuthResultActivity and
   * DemandResultActivity.
   */
  private QualificationAuthPresenter getQualificationAuthPresenter() {
    return new QualificationAuthPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves CargoMiningActivity only. CargoMiningCoreFragment takes InitiateOrderFragmentPresenter
   * instead.
   */
  private CargoMiningPresenter getCargoMiningPresenter() {
    return new CargoMiningPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves CargoMiningDetailsActivity only.
   */
  private CargoMiningDetailsPresenter getCargoMiningDetailsPresenter() {
    return new CargoMiningDetailsPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves AllocatedValueUsedActivity only.
   */
  private AllocatedValueUsedPresenter getAllocatedValueUsedPresenter() {
    return new AllocatedValueUsedPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves RequestOrderDetailsActivity only.
   */
  private RequestOrderDetailsPresenter getRequestOrderDetailsPresenter() {
    return new RequestOrderDetailsPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Shared by CancellationAccountActivity and CancellationConfirmActivity, each with its own
   * instance.
   */
  private CancellationPresenter getCancellationPresenter() {
    return new CancellationPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves ShowAdActivity only.
   */
  private ShowAdPresenter getShowAdPresenter() {
    return new ShowAdPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * The fragment factories start here. They follow the same pattern as the activity ones, and each
   * fragment injection also gets a new instance. This one serves MineFragment only.
   */
  private MineFragmentPresenter getMineFragmentPresenter() {
    return new MineFragmentPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves OrderFragment only. OrderAllFragment has its own factory.
   */
  private OrderFragmentPresenter getOrderFragmentPresenter() {
    return new OrderFragmentPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves GoodsFragment only.
   */
  private GoodsFragmentPresenter getGoodsFragmentPresenter() {
    return new GoodsFragmentPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves HomeFragment only. SupplierHomeFragment has a separate presenter type.
   */
  private HomeFragmentPresenter getHomeFragmentPresenter() {
    return new HomeFragmentPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves AllFragment only.
   */
  private AllFragmentPresenter getAllFragmentPresenter() {
    return new AllFragmentPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves BambooFragment only.
   */
  private BambooFragmentPresenter getBambooFragmentPresenter() {
    return new BambooFragmentPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Shared by GoodsSellFragment and GoodsShelvesFragment.
   */
  private GoodsSellPresenter getGoodsSellPresenter() {
    return new GoodsSellPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves WriteAllFragment only.
   */
  private WriteAllFragmentPresenter getWriteAllFragmentPresenter() {
    return new WriteAllFragmentPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves OrderAllFragment only.
   */
  private OrderAllFragmentPresenter getOrderAllFragmentPresenter() {
    return new OrderAllFragmentPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves InquiryAllFragment only.
   */
  private InquiryAllFragmentPresenter getInquiryAllFragmentPresenter() {
    return new InquiryAllFragmentPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves SeeQuotationIgnoreFragment only.
   */
  private SeeQuotationIgnoreFragmentPresenter getSeeQuotationIgnoreFragmentPresenter() {
    return new SeeQuotationIgnoreFragmentPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves SeeQuotationWaitFragment only.
   */
  private SeeQuotationWaitFragmentPresenter getSeeQuotationWaitFragmentPresenter() {
    return new SeeQuotationWaitFragmentPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves SeeQuotationCompleteFragment only.
   */
  private SeeQuotationCompleteFragmentPresenter getSeeQuotationCompleteFragmentPresenter() {
    return new SeeQuotationCompleteFragmentPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves BuyListFragment only.
   */
  private BuyListPresenter getBuyListPresenter() {
    return new BuyListPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves SupplierHomeFragment only.
   */
  private SupplierHomeFragmentPresenter getSupplierHomeFragmentPresenter() {
    return new SupplierHomeFragmentPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Reused by four fragments: InitiateOrderFragment, InitiateMainOrderFragment,
   * InitiateItemOrderFragment and CargoMiningCoreFragment. A constructor change here reaches all
   * four.
   */
  private InitiateOrderFragmentPresenter getInitiateOrderFragmentPresenter() {
    return new InitiateOrderFragmentPresenter(Preconditions.checkNotNull(appComponent.httpApi(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * The only setup step, called once from the constructor. The builder has already rejected a
   * missing or null AppComponent, so no null check is repeated here.
   */
  private void initialize(final Builder builder) {
    this.appComponent = builder.appComponent;
  }

  /**
   * Each inject overload with a body forwards to the private helper for the same screen type, and
   * that helper builds and stores the presenter. Java picks the overload by the argument's static
   * type, so the object is wired according to the type the caller declares.
   */
  @Override
  public void inject(KtActivity ktActivity) {
    injectKtActivity(ktActivity);
  }

  @Override
  public void inject(MainActivity mainActivity) {
    injectMainActivity(mainActivity);
  }

  @Override
  public void inject(ProductDetailsActivity productDetailsActivity) {
    injectProductDetailsActivity(productDetailsActivity);
  }

  @Override
  public void inject(ConfirmInquiryActivity confirmInquiryActivity) {
    injectConfirmInquiryActivity(confirmInquiryActivity);
  }

  @Override
  public void inject(ShippingAddressActivity shippingAddressActivity) {
    injectShippingAddressActivity(shippingAddressActivity);
  }

  @Override
  public void inject(EditAddressActivity editAddressActivity) {
    injectEditAddressActivity(editAddressActivity);
  }

  @Override
  public void inject(CommonSupplierActivity commonSupplierActivity) {
    injectCommonSupplierActivity(commonSupplierActivity);
  }

  @Override
  public void inject(EditCommonSupplierActivity editCommonSupplierActivity) {
    injectEditCommonSupplierActivity(editCommonSupplierActivity);
  }

  @Override
  public void inject(SettingActivity settingActivity) {
    injectSettingActivity(settingActivity);
  }

  @Override
  public void inject(PersonalInformationActivity personalInformationActivity) {
    injectPersonalInformationActivity(personalInformationActivity);
  }

  @Override
  public void inject(ChangePassWordActivity changePassWordActivity) {
    injectChangePassWordActivity(changePassWordActivity);
  }

  @Override
  public void inject(OrderDetailsActivity orderDetailsActivity) {
    injectOrderDetailsActivity(orderDetailsActivity);
  }

  @Override
  public void inject(QuoteDetailsActivity quoteDetailsActivity) {
    injectQuoteDetailsActivity(quoteDetailsActivity);
  }

  @Override
  public void inject(AddSupplierActivity addSupplierActivity) {
    injectAddSupplierActivity(addSupplierActivity);
  }

  @Override
  public void inject(InterestAccountActivity interestAccountActivity) {
    injectInterestAccountActivity(interestAccountActivity);
  }

  @Override
  public void inject(TransferDetailsActivity transferDetailsActivity) {
    injectTransferDetailsActivity(transferDetailsActivity);
  }

  @Override
  public void inject(AmountCanActivity amountCanActivity) {
    injectAmountCanActivity(amountCanActivity);
  }

  @Override
  public void inject(ChooseSupplierActivity chooseSupplierActivity) {
    injectChooseSupplierActivity(chooseSupplierActivity);
  }

  @Override
  public void inject(AddAddressActivity addAddressActivity) {
    injectAddAddressActivity(addAddressActivity);
  }

  @Override
  public void inject(AmountBillActivity amountBillActivity) {
    injectAmountBillActivity(amountBillActivity);
  }

  @Override
  public void inject(LoginActivity loginActivity) {
    injectLoginActivity(loginActivity);
  }

  /**
   * Delegates like its neighbours, but the helper it reaches stores a LoginPresenter, not a
   * presenter named after this screen.
   */
  @Override
  public void inject(LoginPasswordActivity loginPasswordActivity) {
    injectLoginPasswordActivity(loginPasswordActivity);
  }

  @Override
  public void inject(RetrievePasswordActivity retrievePasswordActivity) {
    injectRetrievePasswordActivity(retrievePasswordActivity);
  }

  @Override
  public void inject(MessageCenterActivity messageCenterActivity) {
    injectMessageCenterActivity(messageCenterActivity);
  }

  /**
   * The helper reached here reuses the message center's presenter type for the details screen.
   */
  @Override
  public void inject(MessageDetailsActivity messageDetailsActivity) {
    injectMessageDetailsActivity(messageDetailsActivity);
  }

  @Override
  public void inject(SearchActivity searchActivity) {
    injectSearchActivity(searchActivity);
  }

  @Override
  public void inject(SeeQuotationActivity seeQuotationActivity) {
    injectSeeQuotationActivity(seeQuotationActivity);
  }

  @Override
  public void inject(SearchResultsActivity searchResultsActivity) {
    injectSearchResultsActivity(searchResultsActivity);
  }

  @Override
  public void inject(LauncherActivity launcherActivity) {
    injectLauncherActivity(launcherActivity);
  }

  @Override
  public void inject(InquiryQuoteDetailsActivity inquiryQuoteDetailsActivity) {
    injectInquiryQuoteDetailsActivity(inquiryQuoteDetailsActivity);
  }

  @Override
  public void inject(CartConfirmInquiryActivity cartConfirmInquiryActivity) {
    injectCartConfirmInquiryActivity(cartConfirmInquiryActivity);
  }

  @Override
  public void inject(MyDickerActivity myDickerActivity) {
    injectMyDickerActivity(myDickerActivity);
  }

  @Override
  public void inject(AccountsSecurityActivity accountsSecurityActivity) {
    injectAccountsSecurityActivity(accountsSecurityActivity);
  }

  @Override
  public void inject(EditorShippingAddressActivity editorShippingAddressActivity) {
    injectEditorShippingAddressActivity(editorShippingAddressActivity);
  }

  /**
   * The helper for this screen supplies a SettingPresenter, not a RealNameAuthPresenter.
   */
  @Override
  public void inject(RealNameAuthActivity realNameAuthActivity) {
    injectRealNameAuthActivity(realNameAuthActivity);
  }

  @Override
  public void inject(PersonalRealNameAuthActivity personalRealNameAuthActivity) {
    injectPersonalRealNameAuthActivity(personalRealNameAuthActivity);
  }

  @Override
  public void inject(EnterpriseRealNameAuthActivity enterpriseRealNameAuthActivity) {
    injectEnterpriseRealNameAuthActivity(enterpriseRealNameAuthActivity);
  }

  @Override
  public void inject(SohoRealNameAuthActivity sohoRealNameAuthActivity) {
    injectSohoRealNameAuthActivity(sohoRealNameAuthActivity);
  }

  @Override
  public void inject(HelpCenterActivity helpCenterActivity) {
    injectHelpCenterActivity(helpCenterActivity);
  }

  /**
   * The helper reached here supplies CheckContractPresenter, the type also used by
   * CheckPdfViewerActivity and ShowPdfActivity.
   */
  @Override
  public void inject(ShowPdfViewerActivity showPdfViewerActivity) {
    injectShowPdfViewerActivity(showPdfViewerActivity);
  }

  @Override
  public void inject(SupplierPaymentListActivity supplierPaymentListActivity) {
    injectSupplierPaymentListActivity(supplierPaymentListActivity);
  }

  @Override
  public void inject(CapitalSubsidiaryActivity capitalSubsidiaryActivity) {
    injectCapitalSubsidiaryActivity(capitalSubsidiaryActivity);
  }

  @Override
  public void inject(AccountIntoActivity accountIntoActivity) {
    injectAccountIntoActivity(accountIntoActivity);
  }

  @Override
  public void inject(AuthenticateActivity authenticateActivity) {
    injectAuthenticateActivity(authenticateActivity);
  }

  @Override
  public void inject(MarginAccountActivity marginAccountActivity) {
    injectMarginAccountActivity(marginAccountActivity);
  }

  @Override
  public void inject(AccountRollOutActivity accountRollOutActivity) {
    injectAccountRollOutActivity(accountRollOutActivity);
  }

  @Override
  public void inject(CheckPdfViewerActivity checkPdfViewerActivity) {
    injectCheckPdfViewerActivity(checkPdfViewerActivity);
  }

  @Override
  public void inject(PdfViewerActivity pdfViewerActivity) {
    injectPdfViewerActivity(pdfViewerActivity);
  }

  @Override
  public void inject(ConfirmAgainInquiryActivity confirmAgainInquiryActivity) {
    injectConfirmAgainInquiryActivity(confirmAgainInquiryActivity);
  }

  @Override
  public void inject(ExportOrdersActivity exportOrdersActivity) {
    injectExportOrdersActivity(exportOrdersActivity);
  }

  @Override
  public void inject(AuthenticatePhoneActivity authenticatePhoneActivity) {
    injectAuthenticatePhoneActivity(authenticatePhoneActivity);
  }

  @Override
  public void inject(UpgradeCertificationActivity upgradeCertificationActivity) {
    injectUpgradeCertificationActivity(upgradeCertificationActivity);
  }

  @Override
  public void inject(WantOpenShopActivity wantOpenShopActivity) {
    injectWantOpenShopActivity(wantOpenShopActivity);
  }

  @Override
  public void inject(ShopDetailsActivity shopDetailsActivity) {
    injectShopDetailsActivity(shopDetailsActivity);
  }

  @Override
  public void inject(ShopSearchGoodsActivity shopSearchGoodsActivity) {
    injectShopSearchGoodsActivity(shopSearchGoodsActivity);
  }

  @Override
  public void inject(StoreInformationActivity storeInformationActivity) {
    injectStoreInformationActivity(storeInformationActivity);
  }

  @Override
  public void inject(GoodsDetailsActivity goodsDetailsActivity) {
    injectGoodsDetailsActivity(goodsDetailsActivity);
  }

  @Override
  public void inject(NewGoodsActivity newGoodsActivity) {
    injectNewGoodsActivity(newGoodsActivity);
  }

  @Override
  public void inject(GraphicDescriptionActivity graphicDescriptionActivity) {
    injectGraphicDescriptionActivity(graphicDescriptionActivity);
  }

  @Override
  public void inject(NewUnitActivity newUnitActivity) {
    injectNewUnitActivity(newUnitActivity);
  }

  @Override
  public void inject(AddUnitActivity addUnitActivity) {
    injectAddUnitActivity(addUnitActivity);
  }

  @Override
  public void inject(ResultSigningPageActivity resultSigningPageActivity) {
    injectResultSigningPageActivity(resultSigningPageActivity);
  }

  @Override
  public void inject(ShowPdfActivity showPdfActivity) {
    injectShowPdfActivity(showPdfActivity);
  }

  @Override
  public void inject(DownPdfViewerActivity downPdfViewerActivity) {
    injectDownPdfViewerActivity(downPdfViewerActivity);
  }

  @Override
  public void inject(ReleaseForActivity releaseForActivity) {
    injectReleaseForActivity(releaseForActivity);
  }

  @Override
  public void inject(CoupleMustReadActivity coupleMustReadActivity) {
    injectCoupleMustReadActivity(coupleMustReadActivity);
  }

  @Override
  public void inject(BuyDetailsActivity buyDetailsActivity) {
    injectBuyDetailsActivity(buyDetailsActivity);
  }

  @Override
  public void inject(DeliveryActivity deliveryActivity) {
    injectDeliveryActivity(deliveryActivity);
  }

  @Override
  public void inject(LogisticsInfoActivity logisticsInfoActivity) {
    injectLogisticsInfoActivity(logisticsInfoActivity);
  }

  @Override
  public void inject(ConsigneeDemandActivity consigneeDemandActivity) {
    injectConsigneeDemandActivity(consigneeDemandActivity);
  }

  @Override
  public void inject(RequestFormDetailsActivity requestFormDetailsActivity) {
    injectRequestFormDetailsActivity(requestFormDetailsActivity);
  }

  @Override
  public void inject(MineNeedListActivity mineNeedListActivity) {
    injectMineNeedListActivity(mineNeedListActivity);
  }

  @Override
  public void inject(QualificationAuthActivity qualificationAuthActivity) {
    injectQualificationAuthActivity(qualificationAuthActivity);
  }

  @Override
  public void inject(CargoMiningActivity cargoMiningActivity) {
    injectCargoMiningActivity(cargoMiningActivity);
  }

  @Override
  public void inject(CargoMiningDetailsActivity cargoMiningDetailsActivity) {
    injectCargoMiningDetailsActivity(cargoMiningDetailsActivity);
  }

  @Override
  public void inject(AllocatedValueUsedActivity allocatedValueUsedActivity) {
    injectAllocatedValueUsedActivity(allocatedValueUsedActivity);
  }

  @Override
  public void inject(QualificationAuthResultActivity qualificationAuthResultActivity) {
    injectQualificationAuthResultActivity(qualificationAuthResultActivity);
  }

  @Override
  public void inject(RequestOrderDetailsActivity requestOrderDetailsActivity) {
    injectRequestOrderDetailsActivity(requestOrderDetailsActivity);
  }

  @Override
  public void inject(DemandResultActivity demandResultActivity) {
    injectDemandResultActivity(demandResultActivity);
  }

  @Override
  public void inject(CancellationAccountActivity cancellationAccountActivity) {
    injectCancellationAccountActivity(cancellationAccountActivity);
  }

  @Override
  public void inject(CancellationConfirmActivity cancellationConfirmActivity) {
    injectCancellationConfirmActivity(cancellationConfirmActivity);
  }

  @Override
  public void inject(ShowAdActivity showAdActivity) {
    injectShowAdActivity(showAdActivity);
  }

  /**
   * Fragment overloads work like the activity ones. The fragment passed in has its presenter set
   * as soon as this call returns.
   */
  @Override
  public void inject(MineFragment mineFragment) {
    injectMineFragment(mineFragment);
  }

  @Override
  public void inject(OrderFragment orderFragment) {
    injectOrderFragment(orderFragment);
  }

  @Override
  public void inject(GoodsFragment goodsFragment) {
    injectGoodsFragment(goodsFragment);
  }

  @Override
  public void inject(HomeFragment homeFragment) {
    injectHomeFragment(homeFragment);
  }

  @Override
  public void inject(MessageCenterFragment messageCenterFragment) {
    injectMessageCenterFragment(messageCenterFragment);
  }

  @Override
  public void inject(AllFragment allFragment) {
    injectAllFragment(allFragment);
  }

  @Override
  public void inject(BambooFragment bambooFragment) {
    injectBambooFragment(bambooFragment);
  }

  @Override
  public void inject(GoodsSellFragment goodsSellFragment) {
    injectGoodsSellFragment(goodsSellFragment);
  }

  /**
   * The helper reached here stores a GoodsSellPresenter in the shelves fragment.
   */
  @Override
  public void inject(GoodsShelvesFragment goodsShelvesFragment) {
    injectGoodsShelvesFragment(goodsShelvesFragment);
  }

  @Override
  public void inject(WriteAllFragment writeAllFragment) {
    injectWriteAllFragment(writeAllFragment);
  }

  @Override
  public void inject(OrderAllFragment orderAllFragment) {
    injectOrderAllFragment(orderAllFragment);
  }

  @Override
  public void inject(InquiryAllFragment inquiryAllFragment) {
    injectInquiryAllFragment(inquiryAllFragment);
  }

  @Override
  public void inject(SeeQuotationIgnoreFragment seeQuotationIgnoreFragment) {
    injectSeeQuotationIgnoreFragment(seeQuotationIgnoreFragment);
  }

  @Override
  public void inject(SeeQuotationWaitFragment seeQuotationWaitFragment) {
    injectSeeQuotationWaitFragment(seeQuotationWaitFragment);
  }

  @Override
  public void inject(SeeQuotationCompleteFragment seeQuotationCompleteFragment) {
    injectSeeQuotationCompleteFragment(seeQuotationCompleteFragment);
  }

  @Override
  public void inject(BuyListFragment buyListFragment) {
    injectBuyListFragment(buyListFragment);
  }

  @Override
  public void inject(SupplierHomeFragment supplierHomeFragment) {
    injectSupplierHomeFragment(supplierHomeFragment);
  }

  @Override
  public void inject(InitiateOrderFragment initiateOrderFragment) {
    injectInitiateOrderFragment(initiateOrderFragment);
  }

  @Override
  public void inject(InitiateMainOrderFragment initiateMainOrderFragment) {
    injectInitiateMainOrderFragment(initiateMainOrderFragment);
  }

  @Override
  public void inject(InitiateItemOrderFragment initiateItemOrderFragment) {
    injectInitiateItemOrderFragment(initiateItemOrderFragment);
  }

  @Override
  public void inject(NeedListItemFragment needListItemFragment) {
    injectNeedListItemFragment(needListItemFragment);
  }

  /**
   * The helper reached here gives this fragment an InitiateOrderFragmentPresenter, not a
   * cargo-mining presenter.
   */
  @Override
  public void inject(CargoMiningCoreFragment cargoMiningCoreFragment) {
    injectCargoMiningCoreFragment(cargoMiningCoreFragment);
  }

  /**
   * This and each overload after it have empty bodies. The screens passed in get nothing from this
   * component, and calling inject on them has no effect. If one of these screens gains a field
   * that should be injected, its body here must call a helper, or the field is never set by this
   * component.
   */
  @Override
  public void inject(AboutUsActivity aboutUsActivity) {
  }

  @Override
  public void inject(AddNoteActivity addNoteActivity) {
  }

  @Override
  public void inject(GuidePageActivity guidePageActivity) {
  }

  @Override
  public void inject(InquirySuccessActivity inquirySuccessActivity) {
  }

  /**
   * Empty, unlike InterestAccountActivity's overload, which supplies an InterestAccountPresenter.
   */
  @Override
  public void inject(InterestPayableActivity interestPayableActivity) {
  }

  @Override
  public void inject(LeaveMessageActivity leaveMessageActivity) {
  }

  @Override
  public void inject(ModifyCareerActivity modifyCareerActivity) {
  }

  @Override
  public void inject(MyInquiryActivity myInquiryActivity) {
  }

  @Override
  public void inject(MyOrderActivity myOrderActivity) {
  }

  @Override
  public void inject(MyWriteActivity myWriteActivity) {
  }

  @Override
  public void inject(NotSearchResultsActivity notSearchResultsActivity) {
  }

  /**
   * Empty; the screen passed in is left unchanged.
   */
  @Override
  public void inject(PandaIousActivity pandaIousActivity) {
  }

  @Override
  public void inject(PublicityPageActivity publicityPageActivity) {
  }

  /**
   * Empty, although ReleaseForActivity receives a ReleaseForPresenter.
   */
  @Override
  public void inject(ReleaseResultActivity releaseResultActivity) {
  }

  @Override
  public void inject(ResultContentPageActivity resultContentPageActivity) {
  }

  /**
   * Empty, although ResultSigningPageActivity receives its own presenter.
   */
  @Override
  public void inject(ResultPageActivity resultPageActivity) {
  }

  /**
   * Empty, unlike AccountRollOutActivity, which gets an AccountRollOutPresenter.
   */
  @Override
  public void inject(RollOutActivity rollOutActivity) {
  }

  /**
   * Empty, although TransferDetailsActivity receives a TransferDetailsPresenter.
   */
  @Override
  public void inject(TransferSuccessActivity transferSuccessActivity) {
  }

  @Override
  public void inject(WantBuyActivity wantBuyActivity) {
  }

  /**
   * Empty; this screen gets no presenter or other member from this component.
   */
  @Override
  public void inject(WebViewActivity webViewActivity) {
  }

  /**
   * Empty, while CoupleMustReadActivity receives a CoupleMustReadPresenter.
   */
  @Override
  public void inject(CoupleMustReadImageFragment coupleMustReadImageFragment) {
  }

  /**
   * Empty, although ShowPdfActivity receives a CheckContractPresenter.
   */
  @Override
  public void inject(ShowPdfFragment showPdfFragment) {
  }

  /**
   * Each helper fetches a new presenter, stores it in the screen's presenter field through the
   * screen's MembersInjector, and returns the same instance it was given. The getter runs as an
   * argument, before injectMPresenter is called. If httpApi() is null, the exception is therefore
   * thrown before the screen is touched.
   */
  private KtActivity injectKtActivity(KtActivity instance) {
    // Calling this again on an instance that already has a presenter stores a second, new
    // presenter in its place.
    KtActivity_MembersInjector.injectMPresenter(instance, getKtPresenter());
    return instance;
  }

  private MainActivity injectMainActivity(MainActivity instance) {
    MainActivity_MembersInjector.injectMPresenter(instance, getMainPresenter());
    return instance;
  }

  private ProductDetailsActivity injectProductDetailsActivity(ProductDetailsActivity instance) {
    ProductDetailsActivity_MembersInjector.injectMPresenter(instance, getProductDetailsPresenter());
    return instance;
  }

  private ConfirmInquiryActivity injectConfirmInquiryActivity(ConfirmInquiryActivity instance) {
    ConfirmInquiryActivity_MembersInjector.injectMPresenter(instance, getConfirmInquiryPresenter());
    return instance;
  }

  private ShippingAddressActivity injectShippingAddressActivity(ShippingAddressActivity instance) {
    ShippingAddressActivity_MembersInjector.injectMPresenter(instance, getShippingAddressPresenter());
    return instance;
  }

  private EditAddressActivity injectEditAddressActivity(EditAddressActivity instance) {
    EditAddressActivity_MembersInjector.injectMPresenter(instance, getEditAddressPresenter());
    return instance;
  }

  private CommonSupplierActivity injectCommonSupplierActivity(CommonSupplierActivity instance) {
    CommonSupplierActivity_MembersInjector.injectMPresenter(instance, getCommonSupplierPresenter());
    return instance;
  }

  /**
   * The declaration is wrapped only for width. The body follows the same fetch-store-return steps
   * as the others.
   */
  private EditCommonSupplierActivity injectEditCommonSupplierActivity(
      EditCommonSupplierActivity instance) {
    EditCommonSupplierActivity_MembersInjector.injectMPresenter(instance, getEditCommonSupplierPresenter());
    return instance;
  }

  private SettingActivity injectSettingActivity(SettingActivity instance) {
    SettingActivity_MembersInjector.injectMPresenter(instance, getSettingPresenter());
    return instance;
  }

  private PersonalInformationActivity injectPersonalInformationActivity(
      PersonalInformationActivity instance) {
    PersonalInformationActivity_MembersInjector.injectMPresenter(instance, getPersonalInformationPresenter());
    return instance;
  }

  private ChangePassWordActivity injectChangePassWordActivity(ChangePassWordActivity instance) {
    ChangePassWordActivity_MembersInjector.injectMPresenter(instance, getChangePassWordPresenter());
    return instance;
  }

  private OrderDetailsActivity injectOrderDetailsActivity(OrderDetailsActivity instance) {
    OrderDetailsActivity_MembersInjector.injectMPresenter(instance, getOrderDetailsPresenter());
    return instance;
  }

  private QuoteDetailsActivity injectQuoteDetailsActivity(QuoteDetailsActivity instance) {
    QuoteDetailsActivity_MembersInjector.injectMPresenter(instance, getQuoteDetailsPresenter());
    return instance;
  }

  private AddSupplierActivity injectAddSupplierActivity(AddSupplierActivity instance) {
    AddSupplierActivity_MembersInjector.injectMPresenter(instance, getAddSupplierPresenter());
    return instance;
  }

  private InterestAccountActivity injectInterestAccountActivity(InterestAccountActivity instance) {
    InterestAccountActivity_MembersInjector.injectMPresenter(instance, getInterestAccountPresenter());
    return instance;
  }

  private TransferDetailsActivity injectTransferDetailsActivity(TransferDetailsActivity instance) {
    TransferDetailsActivity_MembersInjector.injectMPresenter(instance, getTransferDetailsPresenter());
    return instance;
  }

  private AmountCanActivity injectAmountCanActivity(AmountCanActivity instance) {
    AmountCanActivity_MembersInjector.injectMPresenter(instance, getAmountCanPresenter());
    return instance;
  }

  private ChooseSupplierActivity injectChooseSupplierActivity(ChooseSupplierActivity instance) {
    ChooseSupplierActivity_MembersInjector.injectMPresenter(instance, getChooseSupplierPresenter());
    return instance;
  }

  private AddAddressActivity injectAddAddressActivity(AddAddressActivity instance) {
    AddAddressActivity_MembersInjector.injectMPresenter(instance, getAddAddressPresenter());
    return instance;
  }

  private AmountBillActivity injectAmountBillActivity(AmountBillActivity instance) {
    AmountBillActivity_MembersInjector.injectMPresenter(instance, getAmountBillPresenter());
    return instance;
  }

  private LoginActivity injectLoginActivity(LoginActivity instance) {
    LoginActivity_MembersInjector.injectMPresenter(instance, getLoginPresenter());
    return instance;
  }

  /**
   * Compiles only because LoginPasswordActivity_MembersInjector.injectMPresenter accepts a
   * LoginPresenter (or a supertype). Changing this screen's presenter type means changing this
   * call and its factory together.
   */
  private LoginPasswordActivity injectLoginPasswordActivity(LoginPasswordActivity instance) {
    LoginPasswordActivity_MembersInjector.injectMPresenter(instance, getLoginPresenter());
    return instance;
  }

  private RetrievePasswordActivity injectRetrievePasswordActivity(
      RetrievePasswordActivity instance) {
    RetrievePasswordActivity_MembersInjector.injectMPresenter(instance, getRetrievePasswordPresenter());
    return instance;
  }

  private MessageCenterActivity injectMessageCenterActivity(MessageCenterActivity instance) {
    MessageCenterActivity_MembersInjector.injectMPresenter(instance, getMessageCenterPresenter());
    return instance;
  }

  /**
   * The details screen receives a MessageCenterPresenter, so
   * MessageDetailsActivity_MembersInjector must accept that type.
   */
  private MessageDetailsActivity injectMessageDetailsActivity(MessageDetailsActivity instance) {
    MessageDetailsActivity_MembersInjector.injectMPresenter(instance, getMessageCenterPresenter());
    return instance;
  }

  private SearchActivity injectSearchActivity(SearchActivity instance) {
    SearchActivity_MembersInjector.injectMPresenter(instance, getSearchPresenter());
    return instance;
  }

  private SeeQuotationActivity injectSeeQuotationActivity(SeeQuotationActivity instance) {
    SeeQuotationActivity_MembersInjector.injectMPresenter(instance, getSeeQuotationPresenter());
    return instance;
  }

  private SearchResultsActivity injectSearchResultsActivity(SearchResultsActivity instance) {
    SearchResultsActivity_MembersInjector.injectMPresenter(instance, getSearchResultsPresenter());
    return instance;
  }

  private LauncherActivity injectLauncherActivity(LauncherActivity instance) {
    LauncherActivity_MembersInjector.injectMPresenter(instance, getLauncherPresenter());
    return instance;
  }

  private InquiryQuoteDetailsActivity injectInquiryQuoteDetailsActivity(
      InquiryQuoteDetailsActivity instance) {
    InquiryQuoteDetailsActivity_MembersInjector.injectMPresenter(instance, getInquiryQuoteDetailsPresenter());
    return instance;
  }

  private CartConfirmInquiryActivity injectCartConfirmInquiryActivity(
      CartConfirmInquiryActivity instance) {
    CartConfirmInquiryActivity_MembersInjector.injectMPresenter(instance, getCartConfirmInquiryPresenter());
    return instance;
  }

  private MyDickerActivity injectMyDickerActivity(MyDickerActivity instance) {
    MyDickerActivity_MembersInjector.injectMPresenter(instance, getMyDickerPresenter());
    return instance;
  }

  /**
   * AccountsSecurityActivity takes a SettingPresenter, one of four screens built on that factory.
   */
  private AccountsSecurityActivity injectAccountsSecurityActivity(
      AccountsSecurityActivity instance) {
    AccountsSecurityActivity_MembersInjector.injectMPresenter(instance, getSettingPresenter());
    return instance;
  }

  /**
   * Receives a ShippingAddressPresenter built separately from the one ShippingAddressActivity
   * gets.
   */
  private EditorShippingAddressActivity injectEditorShippingAddressActivity(
      EditorShippingAddressActivity instance) {
    EditorShippingAddressActivity_MembersInjector.injectMPresenter(instance, getShippingAddressPresenter());
    return instance;
  }

  /**
   * RealNameAuthActivity is wired with a SettingPresenter. Its personal and enterprise variants
   * below take RealNameAuthPresenter instead.
   */
  private RealNameAuthActivity injectRealNameAuthActivity(RealNameAuthActivity instance) {
    RealNameAuthActivity_MembersInjector.injectMPresenter(instance, getSettingPresenter());
    return instance;
  }

  /**
   * Personal and enterprise variants both take RealNameAuthPresenter, each its own instance.
   */
  private PersonalRealNameAuthActivity injectPersonalRealNameAuthActivity(
      PersonalRealNameAuthActivity instance) {
    PersonalRealNameAuthActivity_MembersInjector.injectMPresenter(instance, getRealNameAuthPresenter());
    return instance;
  }

  private EnterpriseRealNameAuthActivity injectEnterpriseRealNameAuthActivity(
      EnterpriseRealNameAuthActivity instance) {
    EnterpriseRealNameAuthActivity_MembersInjector.injectMPresenter(instance, getRealNameAuthPresenter());
    return instance;
  }

  /**
   * Wired to SohoNameAuthPresenter; this screen is the only user of that factory.
   */
  private SohoRealNameAuthActivity injectSohoRealNameAuthActivity(
      SohoRealNameAuthActivity instance) {
    SohoRealNameAuthActivity_MembersInjector.injectMPresenter(instance, getSohoNameAuthPresenter());
    return instance;
  }

  private HelpCenterActivity injectHelpCenterActivity(HelpCenterActivity instance) {
    HelpCenterActivity_MembersInjector.injectMPresenter(instance, getHelpCenterPresenter());
    return instance;
  }

  /**
   * ShowPdfViewerActivity takes CheckContractPresenter, like CheckPdfViewerActivity and
   * ShowPdfActivity.
   */
  private ShowPdfViewerActivity injectShowPdfViewerActivity(ShowPdfViewerActivity instance) {
    ShowPdfViewerActivity_MembersInjector.injectMPresenter(instance, getCheckContractPresenter());
    return instance;
  }

  private SupplierPaymentListActivity injectSupplierPaymentListActivity(
      SupplierPaymentListActivity instance) {
    SupplierPaymentListActivity_MembersInjector.injectMPresenter(instance, getSupplierPaymentListPresenter());
    return instance;
  }

  /**
   * CapitalSubsidiaryActivity borrows the InterestAccountPresenter type. Its injector must accept
   * that type.
   */
  private CapitalSubsidiaryActivity injectCapitalSubsidiaryActivity(
      CapitalSubsidiaryActivity instance) {
    CapitalSubsidiaryActivity_MembersInjector.injectMPresenter(instance, getInterestAccountPresenter());
    return instance;
  }

  /**
   * AccountIntoActivity also borrows InterestAccountPresenter, a third screen on that factory.
   */
  private AccountIntoActivity injectAccountIntoActivity(AccountIntoActivity instance) {
    AccountIntoActivity_MembersInjector.injectMPresenter(instance, getInterestAccountPresenter());
    return instance;
  }

  private AuthenticateActivity injectAuthenticateActivity(AuthenticateActivity instance) {
    AuthenticateActivity_MembersInjector.injectMPresenter(instance, getAuthenticatePresenter());
    return instance;
  }

  private MarginAccountActivity injectMarginAccountActivity(MarginAccountActivity instance) {
    MarginAccountActivity_MembersInjector.injectMPresenter(instance, getMarginAccountPresenter());
    return instance;
  }

  private AccountRollOutActivity injectAccountRollOutActivity(AccountRollOutActivity instance) {
    AccountRollOutActivity_MembersInjector.injectMPresenter(instance, getAccountRollOutPresenter());
    return instance;
  }

  private CheckPdfViewerActivity injectCheckPdfViewerActivity(CheckPdfViewerActivity instance) {
    CheckPdfViewerActivity_MembersInjector.injectMPresenter(instance, getCheckContractPresenter());
    return instance;
  }

  private PdfViewerActivity injectPdfViewerActivity(PdfViewerActivity instance) {
    PdfViewerActivity_MembersInjector.injectMPresenter(instance, getPdfContractPresenter());
    return instance;
  }

  private ConfirmAgainInquiryActivity injectConfirmAgainInquiryActivity(
      ConfirmAgainInquiryActivity instance) {
    ConfirmAgainInquiryActivity_MembersInjector.injectMPresenter(instance, getConfirmInquiryPresenter());
    return instance;
  }

  private ExportOrdersActivity injectExportOrdersActivity(ExportOrdersActivity instance) {
    ExportOrdersActivity_MembersInjector.injectMPresenter(instance, getExportOrdersPresenter());
    return instance;
  }

  /**
   * The phone variant takes AuthenticatePresenter, the same type as AuthenticateActivity but a new
   * instance.
   */
  private AuthenticatePhoneActivity injectAuthenticatePhoneActivity(
      AuthenticatePhoneActivity instance) {
    AuthenticatePhoneActivity_MembersInjector.injectMPresenter(instance, getAuthenticatePresenter());
    return instance;
  }

  /**
   * UpgradeCertificationActivity is the fourth screen wired with a SettingPresenter.
   */
  private UpgradeCertificationActivity injectUpgradeCertificationActivity(
      UpgradeCertificationActivity instance) {
    UpgradeCertificationActivity_MembersInjector.injectMPresenter(instance, getSettingPresenter());
    return instance;
  }

  private WantOpenShopActivity injectWantOpenShopActivity(WantOpenShopActivity instance) {
    WantOpenShopActivity_MembersInjector.injectMPresenter(instance, getWantOpenShopPresenter());
    return instance;
  }

  private ShopDetailsActivity injectShopDetailsActivity(ShopDetailsActivity instance) {
    ShopDetailsActivity_MembersInjector.injectMPresenter(instance, getShopDetailsPresenter());
    return instance;
  }

  /**
   * The shop search screen takes SearchResultsPresenter rather than a shop presenter.
   */
  private ShopSearchGoodsActivity injectShopSearchGoodsActivity(ShopSearchGoodsActivity instance) {
    ShopSearchGoodsActivity_MembersInjector.injectMPresenter(instance, getSearchResultsPresenter());
    return instance;
  }

  private StoreInformationActivity injectStoreInformationActivity(
      StoreInformationActivity instance) {
    StoreInformationActivity_MembersInjector.injectMPresenter(instance, getStoreInformationPresenter());
    return instance;
  }

  private GoodsDetailsActivity injectGoodsDetailsActivity(GoodsDetailsActivity instance) {
    GoodsDetailsActivity_MembersInjector.injectMPresenter(instance, getGoodsDetailsPresenter());
    return instance;
  }

  private NewGoodsActivity injectNewGoodsActivity(NewGoodsActivity instance) {
    NewGoodsActivity_MembersInjector.injectMPresenter(instance, getNewGoodsPresenter());
    return instance;
  }

  private GraphicDescriptionActivity injectGraphicDescriptionActivity(
      GraphicDescriptionActivity instance) {
    GraphicDescriptionActivity_MembersInjector.injectMPresenter(instance, getGraphicDescriptionPresenter());
    return instance;
  }

  private NewUnitActivity injectNewUnitActivity(NewUnitActivity instance) {
    NewUnitActivity_MembersInjector.injectMPresenter(instance, getNewUnitPresenter());
    return instance;
  }

  /**
   * AddUnitActivity takes NewUnitPresenter, shared as a type with NewUnitActivity.
   */
  private AddUnitActivity injectAddUnitActivity(AddUnitActivity instance) {
    AddUnitActivity_MembersInjector.injectMPresenter(instance, getNewUnitPresenter());
    return instance;
  }

  private ResultSigningPageActivity injectResultSigningPageActivity(
      ResultSigningPageActivity instance) {
    ResultSigningPageActivity_MembersInjector.injectMPresenter(instance, getResultSigningPagePresenter());
    return instance;
  }

  /**
   * ShowPdfActivity takes CheckContractPresenter; ShowPdfFragment receives nothing.
   */
  private ShowPdfActivity injectShowPdfActivity(ShowPdfActivity instance) {
    ShowPdfActivity_MembersInjector.injectMPresenter(instance, getCheckContractPresenter());
    return instance;
  }

  /**
   * DownPdfViewerActivity takes PdfContractPresenter, like PdfViewerActivity.
   */
  private DownPdfViewerActivity injectDownPdfViewerActivity(DownPdfViewerActivity instance) {
    DownPdfViewerActivity_MembersInjector.injectMPresenter(instance, getPdfContractPresenter());
    return instance;
  }

  private ReleaseForActivity injectReleaseForActivity(ReleaseForActivity instance) {
    ReleaseForActivity_MembersInjector.injectMPresenter(instance, getReleaseForPresenter());
    return instance;
  }

  private CoupleMustReadActivity injectCoupleMustReadActivity(CoupleMustReadActivity instance) {
    CoupleMustReadActivity_MembersInjector.injectMPresenter(instance, getCoupleMustReadPresenter());
    return instance;
  }

  private BuyDetailsActivity injectBuyDetailsActivity(BuyDetailsActivity instance) {
    BuyDetailsActivity_MembersInjector.injectMPresenter(instance, getBuyDetailsPresenter());
    return instance;
  }

  private DeliveryActivity injectDeliveryActivity(DeliveryActivity instance) {
    DeliveryActivity_MembersInjector.injectMPresenter(instance, getDeliveryPresenter());
    return instance;
  }

  private LogisticsInfoActivity injectLogisticsInfoActivity(LogisticsInfoActivity instance) {
    LogisticsInfoActivity_MembersInjector.injectMPresenter(instance, getLogisticsInfoPresenter());
    return instance;
  }

  private ConsigneeDemandActivity injectConsigneeDemandActivity(ConsigneeDemandActivity instance) {
    ConsigneeDemandActivity_MembersInjector.injectMPresenter(instance, getConsigneeDemandPresenter());
    return instance;
  }

  private RequestFormDetailsActivity injectRequestFormDetailsActivity(
      RequestFormDetailsActivity instance) {
    RequestFormDetailsActivity_MembersInjector.injectMPresenter(instance, getRequestFormDetailsPresenter());
    return instance;
  }

  private MineNeedListActivity injectMineNeedListActivity(MineNeedListActivity instance) {
    MineNeedListActivity_MembersInjector.injectMPresenter(instance, getMineNeedListPresenter());
    return instance;
  }

  private QualificationAuthActivity injectQualificationAuthActivity(
      QualificationAuthActivity instance) {
    QualificationAuthActivity_MembersInjector.injectMPresenter(instance, getQualificationAuthPresenter());
    return instance;
  }

  private CargoMiningActivity injectCargoMiningActivity(CargoMiningActivity instance) {
    CargoMiningActivity_MembersInjector.injectMPresenter(instance, getCargoMiningPresenter());
    return instance;
  }

  private CargoMiningDetailsActivity injectCargoMiningDetailsActivity(
      CargoMiningDetailsActivity instance) {
    CargoMiningDetailsActivity_MembersInjector.injectMPresenter(instance, getCargoMiningDetailsPresenter());
    return instance;
  }

  private AllocatedValueUsedActivity injectAllocatedValueUsedActivity(
      AllocatedValueUsedActivity instance) {
    AllocatedValueUsedActivity_MembersInjector.injectMPresenter(instance, getAllocatedValueUsedPresenter());
    return instance;
  }

  /**
   * The result screen takes QualificationAuthPresenter, the same type as the qualification screen
   * it follows.
   */
  private QualificationAuthResultActivity injectQualificationAuthResultActivity(
      QualificationAuthResultActivity instance) {
    QualificationAuthResultActivity_MembersInjector.injectMPresenter(instance, getQualificationAuthPresenter());
    return instance;
  }

  private RequestOrderDetailsActivity injectRequestOrderDetailsActivity(
      RequestOrderDetailsActivity instance) {
    RequestOrderDetailsActivity_MembersInjector.injectMPresenter(instance, getRequestOrderDetailsPresenter());
    return instance;
  }

  /**
   * DemandResultActivity also takes QualificationAuthPresenter, the third user of that factory.
   */
  private DemandResultActivity injectDemandResultActivity(DemandResultActivity instance) {
    DemandResultActivity_MembersInjector.injectMPresenter(instance, getQualificationAuthPresenter());
    return instance;
  }

  private CancellationAccountActivity injectCancellationAccountActivity(
      CancellationAccountActivity instance) {
    CancellationAccountActivity_MembersInjector.injectMPresenter(instance, getCancellationPresenter());
    return instance;
  }

  /**
   * The confirm screen shares the CancellationPresenter type with CancellationAccountActivity,
   * each holding its own instance.
   */
  private CancellationConfirmActivity injectCancellationConfirmActivity(
      CancellationConfirmActivity instance) {
    CancellationConfirmActivity_MembersInjector.injectMPresenter(instance, getCancellationPresenter());
    return instance;
  }

  private ShowAdActivity injectShowAdActivity(ShowAdActivity instance) {
    ShowAdActivity_MembersInjector.injectMPresenter(instance, getShowAdPresenter());
    return instance;
  }

  private MineFragment injectMineFragment(MineFragment instance) {
    MineFragment_MembersInjector.injectMPresenter(instance, getMineFragmentPresenter());
    return instance;
  }

  private OrderFragment injectOrderFragment(OrderFragment instance) {
    OrderFragment_MembersInjector.injectMPresenter(instance, getOrderFragmentPresenter());
    return instance;
  }

  private GoodsFragment injectGoodsFragment(GoodsFragment instance) {
    GoodsFragment_MembersInjector.injectMPresenter(instance, getGoodsFragmentPresenter());
    return instance;
  }

  private HomeFragment injectHomeFragment(HomeFragment instance) {
    HomeFragment_MembersInjector.injectMPresenter(instance, getHomeFragmentPresenter());
    return instance;
  }

  /**
   * The fragment takes MessageCenterPresenter, separate from the instances given to the two
   * message activities.
   */
  private MessageCenterFragment injectMessageCenterFragment(MessageCenterFragment instance) {
    MessageCenterFragment_MembersInjector.injectMPresenter(instance, getMessageCenterPresenter());
    return instance;
  }

  private AllFragment injectAllFragment(AllFragment instance) {
    AllFragment_MembersInjector.injectMPresenter(instance, getAllFragmentPresenter());
    return instance;
  }

  private BambooFragment injectBambooFragment(BambooFragment instance) {
    BambooFragment_MembersInjector.injectMPresenter(instance, getBambooFragmentPresenter());
    return instance;
  }

  private GoodsSellFragment injectGoodsSellFragment(GoodsSellFragment instance) {
    GoodsSellFragment_MembersInjector.injectMPresenter(instance, getGoodsSellPresenter());
    return instance;
  }

  /**
   * GoodsShelvesFragment takes GoodsSellPresenter, so its injector must accept that type.
   */
  private GoodsShelvesFragment injectGoodsShelvesFragment(GoodsShelvesFragment instance) {
    GoodsShelvesFragment_MembersInjector.injectMPresenter(instance, getGoodsSellPresenter());
    return instance;
  }

  private WriteAllFragment injectWriteAllFragment(WriteAllFragment instance) {
    WriteAllFragment_MembersInjector.injectMPresenter(instance, getWriteAllFragmentPresenter());
    return instance;
  }

  private OrderAllFragment injectOrderAllFragment(OrderAllFragment instance) {
    OrderAllFragment_MembersInjector.injectMPresenter(instance, getOrderAllFragmentPresenter());
    return instance;
  }

  private InquiryAllFragment injectInquiryAllFragment(InquiryAllFragment instance) {
    InquiryAllFragment_MembersInjector.injectMPresenter(instance, getInquiryAllFragmentPresenter());
    return instance;
  }

  private SeeQuotationIgnoreFragment injectSeeQuotationIgnoreFragment(
      SeeQuotationIgnoreFragment instance) {
    SeeQuotationIgnoreFragment_MembersInjector.injectMPresenter(instance, getSeeQuotationIgnoreFragmentPresenter());
    return instance;
  }

  private SeeQuotationWaitFragment injectSeeQuotationWaitFragment(SeeQuotationWaitFragment instance) {
    SeeQuotationWaitFragment_MembersInjector.injectMPresenter(instance, getSeeQuotationWaitFragmentPresenter());
    return instance;
  }

  private SeeQuotationCompleteFragment injectSeeQuotationCompleteFragment(
      SeeQuotationCompleteFragment instance) {
    SeeQuotationCompleteFragment_MembersInjector.injectMPresenter(instance, getSeeQuotationCompleteFragmentPresenter());
    return instance;
  }

  private BuyListFragment injectBuyListFragment(BuyListFragment instance) {
    BuyListFragment_MembersInjector.injectMPresenter(instance, getBuyListPresenter());
    return instance;
  }

  private SupplierHomeFragment injectSupplierHomeFragment(SupplierHomeFragment instance) {
    SupplierHomeFragment_MembersInjector.injectMPresenter(instance, getSupplierHomeFragmentPresenter());
    return instance;
  }

  private InitiateOrderFragment injectInitiateOrderFragment(InitiateOrderFragment instance) {
    InitiateOrderFragment_MembersInjector.injectMPresenter(instance, getInitiateOrderFragmentPresenter());
    return instance;
  }

  /**
   * The main-order fragment takes InitiateOrderFragmentPresenter, a fresh instance apart from
   * InitiateOrderFragment's.
   */
  private InitiateMainOrderFragment injectInitiateMainOrderFragment(
      InitiateMainOrderFragment instance) {
    InitiateMainOrderFragment_MembersInjector.injectMPresenter(instance, getInitiateOrderFragmentPresenter());
    return instance;
  }

  /**
   * The item-order fragment takes the same presenter type, again as a new instance.
   */
  private InitiateItemOrderFragment injectInitiateItemOrderFragment(
      InitiateItemOrderFragment instance) {
    InitiateItemOrderFragment_MembersInjector.injectMPresenter(instance, getInitiateOrderFragmentPresenter());
    return instance;
  }

  /**
   * NeedListItemFragment takes MineNeedListPresenter, shared as a type with MineNeedListActivity.
   */
  private NeedListItemFragment injectNeedListItemFragment(NeedListItemFragment instance) {
    NeedListItemFragment_MembersInjector.injectMPresenter(instance, getMineNeedListPresenter());
    return instance;
  }

  /**
   * CargoMiningCoreFragment is wired with InitiateOrderFragmentPresenter, the fourth user of that
   * factory.
   */
  private CargoMiningCoreFragment injectCargoMiningCoreFragment(CargoMiningCoreFragment instance) {
    CargoMiningCoreFragment_MembersInjector.injectMPresenter(instance, getInitiateOrderFragmentPresenter());
    return instance;
  }

  /**
   * Collects the single required dependency. It is reachable only through
   * DaggerViewComponent.builder(), since its constructor is private. The same builder can call
   * build() more than once, and each call makes a new component.
   */
  public static final class Builder {
    /**
     * Null until appComponent(...) is called; build() tests exactly this field.
     */
    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Fails fast when no AppComponent was set, throwing IllegalStateException with the
     * AppComponent type's canonical name. That stops a component from being returned whose first
     * inject would dereference null. The return type is the ViewComponent interface.
     */
    public ViewComponent build() {
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      // Passes the builder itself; the constructor copies appComponent out of it through
      // initialize.
      return new DaggerViewComponent(this);
    }

    /**
     * Rejects null at once: checkNotNull throws NullPointerException, so build() never sees a null
     * that was set explicitly. Calling it twice keeps only the last value. It returns this so
     * calls chain, e.g. DaggerViewComponent.builder().appComponent(app).build().
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
