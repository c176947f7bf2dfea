// Stand-in for the billing library's premium check: nothing can be bought here, so it answers
// unpaid. Not the real library.
package premium

class PremiumManager private constructor() {
    private var premium = false

    fun isPremium() = premium

    companion object {
        private val instance = PremiumManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
