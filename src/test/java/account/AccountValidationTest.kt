/*
 * Checks the two Validations rules against fixed inputs: one accepted e-mail, several rejected
 * ones, and passwords on either side of eight characters.
 */
package account

import it.zensalio.utils.Validations
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The e-mail and password rules the account and sharing screens check their fields with. */
@RunWith(RobolectricTestRunner::class)
class AccountValidationTest {
    private val rules = Validations()

    @Test
    fun emailRule() {
        assertTrue(rules.checkEmail("new.user@example.com"))
        assertFalse(rules.checkEmail("new.user@"))
        assertFalse(rules.checkEmail("new user@example.com"))
        assertFalse(rules.checkEmail(null))
    }

    @Test
    fun passwordNeedsEightCharacters() {
        // Seven characters fail and eight pass, so the length boundary is exactly eight; null is
        // rejected rather than thrown on.
        assertFalse(rules.isPasswordValid("Brew!20"))
        assertTrue(rules.isPasswordValid("Brew!202"))
        assertFalse(rules.isPasswordValid(null))
    }
}
