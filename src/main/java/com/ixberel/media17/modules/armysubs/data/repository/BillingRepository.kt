/*
 * Connects Google Play Billing to the app's backend and local payment records. The lifecycle
 * `onCreate` builds and connects the client, and `job` holds back every suspend call until setup
 * reports back. `launchBillingFlow` marks a payment as processing, looks up the Play product, asks
 * the backend to prepare an order, and opens the purchase screen tagged with the receipt id. Play
 * reports the outcome to `onPurchasesUpdated`. That handler sends bought items to `handlePurchase`
 * for backend payment, then acknowledges or consumes them. If the user cancels, it resets the
 * pending payment to created. `onDestroy` ends the connection.
 */
package com.ixberel.media17.modules.armysubs.data.repository

import android.app.Activity
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import com.ixberel.media17.modules.armysubs.data.local.entity.ArmySubsPaymentEntity
import com.ixberel.media17.modules.armysubs.data.model.PaymentStatus
import com.ixberel.media17.modules.armysubs.data.network.OneSevenLiveService
import com.ixberel.media17.modules.armysubs.di.ArmyPurchaseKoinComponent
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.LogEventUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.get

/**
 * 處理Google Play Billing的儲存庫
 */
class BillingRepository constructor(
  private val context: Context,
  private val externalScope: CoroutineScope,
  private val backend: OneSevenLiveService
) : DefaultLifecycleObserver, PurchasesUpdatedListener,
  ArmyPurchaseKoinComponent {
  // the pre-receipt id of the current billing flow, used for logging.
  private var orderId: String? = null

  // the payment id of the billing flow in progress.
  private var pendingPaymentId: Long? = null

  /**
   * Built in `connectBillingClient`. Calls that first `join` the job wait until setup finishes, so
   * they do not touch this before it exists.
   */
  private lateinit var billingClient: BillingClient

  /**
   * Resolved through Koin on first access, not at construction.
   */
  private val paymentsRepo: ArmySubsPaymentsRepository by lazy {
    get<ArmySubsPaymentsRepository>()
  }

  private val productsRepo: ArmySubsProductsRepository by lazy {
    get<ArmySubsProductsRepository>()
  }

  // completed once the billing client is connected.
  private var job = Job()

  private fun getPaymentsRepository(): ArmySubsPaymentsRepository = paymentsRepo

  private fun getProductsRepository(): ArmySubsProductsRepository = productsRepo

  /**
   * The account id read here is the receipt id that `launchBillingFlow` attached, and it is the
   * key for the local payment. With no account id or no matching payment, the purchase is skipped
   * without any status change. Only the first product of the purchase is reported to the backend.
   * Any failure, including a backend error, ends in the catch block, which marks the payment as
   * ERROR.
   */
  private suspend fun handlePurchase(purchase: Purchase) {
    val userPayload = purchase.accountIdentifiers?.getObfuscatedAccountId() ?: return
    try {
      val paymentEntity = getPaymentsRepository().getPaymentEntity(userPayload) ?: return
      val productId = purchase.products.first()
      val productEntity = getProductsRepository().getProductByGooglePlayProductId(productId)
      val payReq = productEntity.toPayRequest(purchase, userPayload)
      val payResult = backend.pay(payReq)
      val errorCode = payResult.payments.firstOrNull()?.error
      // A backend error of exactly 0.0 counts as success. An empty payments list gives null, which
      // goes to the exception branch.
      if (errorCode == 0.0) {
        when (paymentEntity.googlePlayProductType) {
          BillingClient.ProductType.SUBS -> {
            if (!purchase.isAcknowledged()) { // Is completed successfully, but not acknowledged.
              val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build()
              // The acknowledge result is not checked; the payment is marked DONE after this
              // either way.
              billingClient.acknowledgePurchase(acknowledgePurchaseParams)
            }
          }
          BillingClient.ProductType.INAPP -> {
            val consumeParams = ConsumeParams.newBuilder()
              .setPurchaseToken(purchase.getPurchaseToken())
              .build()
            // Consuming a one-time product lets it be bought again.
            billingClient.consumePurchase(consumeParams)
          }
        }
      } else {
        throw Exception("Payment error")
      }
      getPaymentsRepository().savePaymentEntity(
        paymentEntity.copy(
          paymentStatus = PaymentStatus.DONE,
        )
      )
    } catch (throwable: Throwable) {
      // The payment is read again so the error is saved onto the latest stored state. If the row
      // is gone, nothing is saved.
      val currentPaymentEntity = getPaymentsRepository().getPaymentEntity(userPayload)
      currentPaymentEntity?.let {
        getPaymentsRepository().savePaymentEntity(
          it.copy(
            message = throwable.localizedMessage,
            paymentStatus = PaymentStatus.ERROR,
          )
        )
      }
    }
  }

  /**
   * Returns early when a ready client exists. Otherwise it replaces the client with a new one
   * whose purchase listener is this repository.
   */
  private fun connectBillingClient() {
    if (::billingClient.isInitialized && billingClient.isReady) {
      return
    }
    billingClient = BillingClient.newBuilder(context)
      .setListener(this)
      .enablePendingPurchases()
      .build()
    if (billingClient.isReady) {
      return
    }
    billingClient.startConnection(object : BillingClientStateListener {
      override fun onBillingSetupFinished(billingResult: BillingResult) {
        // The job completes on any setup result, not just OK, so waiting calls resume even when
        // billing is unavailable.
        job.complete()
      }

      override fun onBillingServiceDisconnected() {
        // Cancelling resumes anyone joined on the old job. Later callers wait on the fresh Job
        // until a new setup completes it, and nothing here reconnects.
        job.cancel()
        job = Job()
      }
    })
  }

  private fun disconnectBillingClient() {
    if (::billingClient.isInitialized) {
      billingClient.endConnection()
    }
  }

  /**
   * The payment id is stored before the coroutine starts so that a cancel callback arriving later
   * can find the payment to reset.
   */
  fun launchBillingFlow(activity: Activity, paymentEntity: ArmySubsPaymentEntity) {
    // used to reset the payment when the user cancels the billing flow.
    pendingPaymentId = paymentEntity.id
    externalScope.launch {
      job.join()
      try {
        getPaymentsRepository().savePaymentEntity(
          paymentEntity.copy(
            paymentStatus = PaymentStatus.PROCESSING,
          )
        )
        // get product detail.
        val productDetail = queryProductDetails(
          paymentEntity.googlePlayProductId,
          paymentEntity.googlePlayProductType,
        )
        val userId = Setting.userSetting.userId
        val prepareOrderReq = paymentEntity.toPrepareOrderRequest(userId, productDetail)
        val receipt = backend.prepareOrder(prepareOrderReq)
        // This copies the original entity again and adds the receipt id, so the stored payment
        // stays PROCESSING with its pre-receipt.
        getPaymentsRepository().savePaymentEntity(
          paymentEntity.copy(
            paymentStatus = PaymentStatus.PROCESSING,
            preReceipt = receipt.id,
          )
        )
        orderId = receipt.id
        val productDetailParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
          .setProductDetails(productDetail)
        // Only subscription products have offer details. The first offer is used, and one-time
        // products get no offer token.
        productDetail.subscriptionOfferDetails?.firstOrNull()?.getOfferToken()?.let {
          productDetailParamsBuilder.setOfferToken(it)
        }
        val productDetailParams = productDetailParamsBuilder.build()
        val params = BillingFlowParams.newBuilder()
          .setProductDetailsParamsList(listOf(productDetailParams))
          .setObfuscatedAccountId(receipt.id)
          .build()
        // The returned result is not inspected; the outcome arrives through `onPurchasesUpdated`.
        billingClient.launchBillingFlow(activity, params)
      } catch (throwable: Throwable) {
        // A failed product query or prepare-order call leaves the payment in ERROR with the
        // exception message.
        getPaymentsRepository().savePaymentEntity(
          paymentEntity.copy(
            paymentStatus = PaymentStatus.ERROR,
            message = throwable.localizedMessage,
          )
        )
      }
    }
  }

  /**
   * @throws GooglePlayBillingException
   * @throws IllegalStateException
   */
  @Throws(GooglePlayBillingException::class)
  suspend fun queryProductDetails(productId: String, productType: String): ProductDetails {
    // An OK response with no matching product throws IllegalStateException. Any other response
    // code throws GooglePlayBillingException with Play's debug message.
    job.join()
    val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
      .setProductList(
        listOf(
          QueryProductDetailsParams.Product.newBuilder()
            .setProductType(productType)
            .setProductId(productId)
            .build()
        )
      )
      .build()
    val productDetailsResult = billingClient.queryProductDetails(queryProductDetailsParams)
    val billingResult = productDetailsResult.billingResult
    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
      val productDetails = productDetailsResult.productDetailsList?.firstOrNull()
      if (productDetails != null) {
        return productDetails
      } else {
        throw IllegalStateException()
      }
    } else {
      throw GooglePlayBillingException(billingResult.debugMessage)
    }
  }

  /**
   * Queries owned subscriptions after the connection is ready. It returns the first product id of
   * each purchase, or an empty list when the response is not OK.
   */
  suspend fun getPurchasedProductIds(type: String): List<String> {
    job.join()
    val queryPurchasesParamsBuilder = QueryPurchasesParams.newBuilder()
      .setProductType(BillingClient.ProductType.SUBS)
    val queryPurchasesParams = queryPurchasesParamsBuilder.build()
    val purchasesResult = billingClient.queryPurchasesAsync(queryPurchasesParams)
    return if (purchasesResult.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
      purchasesResult
        .purchasesList
        .mapNotNull { purchase ->
          purchase.products.firstOrNull()
        }
    } else {
      emptyList()
    }
  }

  override fun onCreate(owner: LifecycleOwner) {
    connectBillingClient()
  }

  /**
   * Every result is passed to the logger first. Only OK and USER_CANCELED change state; other
   * codes are only logged.
   */
  override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
    logBillingResult(billingResult, purchases)
    when (billingResult.responseCode) {
      BillingClient.BillingResponseCode.OK -> {
        externalScope.launch {
          // A success with no purchases only ends the current flow's logging context.
          if (purchases == null) {
            orderId = null
            return@launch
          }
          // Pending purchases are filtered out, and bought ones are handled one after another in a
          // single coroutine. `orderId` is cleared only after all of them finish.
          purchases
            .filter { purchase ->
              purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
            }
            .forEach { purchase ->
              handlePurchase(purchase)
            }
          orderId = null
        }
      }

      BillingClient.BillingResponseCode.USER_CANCELED -> {
        // the billing flow was canceled, so the payment goes back to created.
        pendingPaymentId?.let { paymentId ->
          externalScope.launch {
            val payment = getPaymentsRepository().getPayment(paymentId)
            getPaymentsRepository().savePayment(
              payment.copy(
                paymentStatus = PaymentStatus.CREATED,
                message = null,
              )
            )
          }
          // The id is cleared at once, while the reset save runs later in the coroutine.
          pendingPaymentId = null
        }
      }
    }
  }

  /**
   * Logs only real failures, meaning neither OK nor a user cancel, and only while a billing flow's
   * order id is set.
   */
  private fun logBillingResult(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
      return
    }
    if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
      return
    }
    if (orderId == null) {
      return
    }
    // Turns the numeric response code into a readable name for the log; codes not listed here get
    // an empty name.
    val name = when (billingResult.responseCode) {
      -3 -> "SERVICE_TIMEOUT"
      -2 -> "FEATURE_NOT_SUPPORTED"
      -1 -> "SERVICE_DISCONNECTED"
      2 -> "SERVICE_UNAVAILABLE"
      3 -> "BILLING_UNAVAILABLE"
      4 -> "ITEM_UNAVAILABLE"
      5 -> "DEVELOPER_ERROR"
      6 -> "ERROR"
      7 -> "ITEM_ALREADY_OWNED"
      8 -> "ITEM_NOT_OWNED"
      else -> ""
    }
    LogEventUtil.logIapError(
      orderId!!,
      billingResult.responseCode,
      name,
    )
  }

  /**
   * Ends the connection without resetting `job`, so a later `onCreate` builds a new client.
   */
  override fun onDestroy(owner: LifecycleOwner) {
    disconnectBillingClient()
  }
}
