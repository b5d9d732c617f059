/*
 * Stands in for the user service on email sign-in: each EmailSignInEvent is answered by posting a
 * new User with a random UUID id on the bus.
 */
package com.galtalor.list.service.mock;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.galtalor.list.api.events.EmailSignInEvent;
import com.galtalor.list.model.User;
import com.galtalor.list.service.UserService;
import com.google.inject.Inject;

import java.util.UUID;

public class MockUserService extends UserService {
    @Inject
    private Bus bus;

    @Override
    @Subscribe
    public void onLogin(EmailSignInEvent event) {
        User user = new User();
        user.setUserId(UUID.randomUUID().toString());
        bus.post(user);
    }
}
