/*
 * Loads the next page of users from the Firestore "search" collection, five at a time, filtered by
 * the owner's language, search_gender and gender. Each user and at most one native ad per page are
 * sent into the producer channel. The paging state lives on the owner: the query cursor,
 * isLoading, isEnd and offset. Because of this, repeated runs continue where the last run stopped,
 * and a run made while loading or after the end only waits. An empty page or a failure sends null.
 * UNAVAILABLE errors that happen while the device reports a network are recorded to Crashlytics
 * along with connection details.
 */
package app.photos

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.Source
import com.google.firebase.firestore.firestore
import com.ixvevel.android.Application
import com.ixvevel.android.domain.models.Search
import app.ads.yandex.NativeAdFetcher
import app.ads.yandex.YandexNativeAdHolder
import com.ixvevel.android.domain.models.NativeAdItem as NativeAdResult
import app.view.ViewUtils.Companion.isNetworkAvailable
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.tasks.await

class SearchUsersJob(private val owner: AnalyticsUserId) {
    suspend fun run(scope: ProducerScope<Any?>) {
        // This guard stops overlapping loads and stops any load after the last page. In either
        // case the run goes straight to awaitClose.
        if (!owner.isLoading && !owner.isEnd) {
            owner.isLoading = true
            try {
                // Only the first run builds the query from the filters. Later runs reuse the
                // cursor query stored at the end of the previous page.
                if (owner.query == null) owner.query =
                    Firebase.firestore.collection("search")
                        .whereEqualTo(
                            "language",
                            owner.language
                        )
                        .whereEqualTo(
                            "search_gender",
                            owner.searchGender
                        )
                        .whereEqualTo(
                            "gender",
                            owner.gender
                        )
                        .limit(5)
                // Source.SERVER skips the local cache. A failed read throws into the outer catch,
                // which sends null.
                owner.query!!.get(Source.SERVER).await().let { result ->
                    if (result.isEmpty) {
                        owner.isEnd = true
                        // null tells the collector that there are no more users.
                        scope.trySend(null)
                    } else {
                        // Обработат результаты
                        val documentsNumber = result.size()
                        // A page shorter than the limit of 5 is the last one. For example, 3
                        // documents set isEnd, so the next run loads nothing.
                        if (documentsNumber < 5) {
                            owner.isEnd = true
                        }
                        // The next query starts after the last document of this page, with the
                        // same filters and limit.
                        owner.query =
                            Firebase.firestore.collection("search")
                                .whereEqualTo(
                                    "language",
                                    owner.language
                                )
                                .whereEqualTo(
                                    "search_gender",
                                    owner.searchGender
                                )
                                .whereEqualTo(
                                    "gender",
                                    owner.gender
                                )
                                .startAfter(result.documents[documentsNumber - 1])
                                .limit(5)
                        result.documents.forEach { data ->
                            try {
                                // A document that fails to convert is skipped and is not sent.
                                val searchUser = data.toObject(Search.SearchUser::class.java)!!
                                scope.trySend(searchUser)
                            } catch (ignored: Exception) {
                            }
                        }
                        // Показатель рекламы
                        if ((owner.offset == 0 && documentsNumber > 1) || (owner.offset > 0 && documentsNumber > 2)) {
                            try {
                                val adID = "R-M-XXXXXXX-X"
                                val adLoader = NativeAdFetcher(adID)
                                // A failed fetch or a failed cast is caught, so the page is simply
                                // sent without an ad.
                                val nativeAd = adLoader.fetchAd() as YandexNativeAdHolder
                                scope.trySend(NativeAdResult(nativeAd))
                            } catch (ignored: Exception) {
                            }
                        }
                        // Offset counts every document received so far, whether or not it
                        // converted. For example, pages of 5 and 3 give 8.
                        owner.offset += documentsNumber
                    }
                }
            } catch (e: Exception) {
                // Оповестить о проблеме
                scope.trySend(null)
                // Отправить отчет
                if (e is FirebaseFirestoreException) {
                    // Only an UNAVAILABLE error while the device reports network access is
                    // recorded. Other errors only send null.
                    if (e.code == FirebaseFirestoreException.Code.UNAVAILABLE && isNetworkAvailable()) {
                        val operatorName =
                            (Application.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).simOperatorName
                        val cm1 =
                            Application.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        // From API 23 the transport is read from NetworkCapabilities. Older
                        // versions compare the NetworkInfo type instead.
                        val isWiFi = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            cm1.getNetworkCapabilities(cm1.activeNetwork)
                                ?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
                        } else {
                            val activeNetwork = cm1.activeNetworkInfo
                            activeNetwork != null && activeNetwork.type == ConnectivityManager.TYPE_WIFI
                        }
                        val cm2 =
                            Application.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        val isMobileData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            cm2.getNetworkCapabilities(cm2.activeNetwork)
                                ?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ?: false
                        } else {
                            val activeNetwork = cm2.activeNetworkInfo
                            activeNetwork != null && activeNetwork.type == ConnectivityManager.TYPE_MOBILE
                        }
                        val cm3 =
                            Application.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        val isVPN = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            cm3.getNetworkCapabilities(cm3.activeNetwork)
                                ?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ?: false
                        } else {
                            val activeNetwork = cm3.activeNetworkInfo
                            activeNetwork != null && activeNetwork.type == ConnectivityManager.TYPE_VPN
                        }
                        // A new exception carries the operator name and the transport flags in its
                        // message, so the Crashlytics report shows the connection state.
                        val exception = FirebaseFirestoreException(
                            "An internet connection could not be established to retrieve data from database. Operator name: $operatorName, WiFi: $isWiFi, Mobile: $isMobileData, VPN: $isVPN",
                            FirebaseFirestoreException.Code.UNAVAILABLE
                        )
                        Firebase.crashlytics.recordException(exception)
                    }
                }
            }
            // isLoading is reset after both a success and a caught failure, so the next run can
            // load again.
            owner.isLoading = false
        }
        scope.awaitClose {  }
    }
}
