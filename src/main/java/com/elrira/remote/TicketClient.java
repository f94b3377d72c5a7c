package com.elrira.remote;

import com.elrira.model.Ticket;

/**
 * Prize-draw tickets. (ElriraApplication.ticketClient)
 */
public class TicketClient extends BaseClient {

    /** The user's ticket, or null when they have none. */
    public Ticket getTicket(String email) {
        // The email is URL-encoded into the query. A failed request also gives null.
        return find("/tickets?email={email}", Ticket.class, email);
    }

}
