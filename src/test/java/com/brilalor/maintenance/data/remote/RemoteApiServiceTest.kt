/*
 * Runs the app's RemoteApiService against the loopback server stub that StubServerTest starts for
 * each test, signing in with the seed accounts. One test checks that a name sent as misread UTF-8
 * comes back repaired and that an unknown id gives null. The other checks that refusals surface as
 * IOException carrying the server's message.
 */
package com.brilalor.maintenance.data.remote

import com.brilalor.maintenance.StubServerTest
import com.brilalor.maintenance.domain.model.InstallationDraft
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import java.io.IOException

class RemoteApiServiceTest : StubServerTest() {

    @Test
    fun misreadUtf8IsRepairedAndUnknownInstallationIsNull() {
        val token = adminToken()
        // "CafÃ© du Port" is the bytes of "Café du Port" read as single-byte text, and the
        // read-back at 193 must show the repaired form.
        val draft = InstallationDraft(code = "CF-1", name = "CafÃ© du Port", sector = "", address = "", postalCode = "",
            city = "", accessInfo = "", personalNote = "")
        val id = api.adminUpsertInstallation(token, draft)
        assertEquals("Café du Port", api.getInstallationById(token, id)!!.name)
        assertNull(api.getInstallationById(token, 9999))
    }

    @Test
    fun refusalsCarryTheServerMessage() {
        val tech = api.login("tech", "tech1234")!!.token
        val refused = assertThrows(IOException::class.java) { api.getPendingChangeRequests(tech) }
        assertEquals("Réservé aux administrateurs", refused.message)
        // "old-token" was never issued by a login, so the call is refused as a bad session.
        val expired = assertThrows(IOException::class.java) { api.getInstallations("old-token", "", "NAME") }
        assertEquals("Session invalide", expired.message)
    }
}
