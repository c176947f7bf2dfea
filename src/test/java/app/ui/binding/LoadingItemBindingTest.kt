/*
 * Inflates LoadingItemBinding with no parent and checks that its progress bar sits directly under
 * the root and that its text view shows the app's loading string.
 */
package app.ui.binding

import android.content.Context
import android.view.LayoutInflater
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoadingItemBindingTest {
    @Test
    fun inflatesTheLayoutAndBindsItsViews() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val binding = LoadingItemBinding.inflate(LayoutInflater.from(context))
        assertEquals(binding.root, binding.progressBar.parent)
        assertEquals(context.getString(com.elrino.gpscamera.R.string.loading), binding.textView.text.toString())
    }
}
