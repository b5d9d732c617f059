package com.galtalor.list.service.mock;

import com.b.b.b_2;
import com.b.b.l;
import com.galtalor.list.api.events.EmailSignInEvent;
import com.galtalor.list.model.User;
import com.galtalor.list.service.UserService;
import com.google.inject.Inject;

import java.util.UUID;

/**
 * Any email sign-in is accepted: the event's contents are ignored, and every call yields a user
 * with a fresh random id.
 */
public class MockUserService extends UserService {
    @Inject
    private b_2 bus;

    @Override
    @l
    public void onLogin(EmailSignInEvent event) {
        User user = new User();
        user.setUserId(UUID.randomUUID().toString());
        bus.c(user);
    }
}
